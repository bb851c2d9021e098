#!/usr/bin/env python3
"""Stand-in for a Blu-ray player: drives Debian's libbluray (libbluray.so.2 with libbluray-bdj,
through ctypes) to play a BD-J disc folder headless, with no video output.

It sets the player profile and languages, gives libbluray fresh persistent and cache roots, plays
title 1, pumps libbluray's events, presses remote keys from a short key script, writes the
Xlet's graphics plane (libbluray's ARGB overlay) to PNG files, and prints libbluray's BD-J log
(the Xlet's System.out/err) to stdout and to OUT/player.log.

libbluray 1.3.4's socket factory fails on Java 13+, so this stand-in compiles BDJSocketFactory.java
(beside this file) into a copy of libbluray's j2se jar and points libbluray at it (LIBBLURAY_CP).

Key script (one string, words split like a shell line):
  wait:SECONDS   keep pumping events for that long
  up down left right enter red green yellow blue 0..9   press that remote key
  key:N          press libbluray key code N
  png:NAME       write the current overlay to OUT/NAME.png (RGBA; opaque over --bg RRGGBB)
  say:TEXT       print a marker line into the log
  sh:COMMAND     run a shell command (e.g. stop a server)
  title:N        play title N (the title that runs restarts its Xlet, as on going back to a menu)
Example: player.py DISC --out target/run --keys "wait:8 png:start blue wait:2 png:after"
"""

import argparse
import ctypes
import os
import shlex
import shutil
import struct
import subprocess
import sys
import threading
import time
import zipfile
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
BDJ_JAR = "/usr/share/java/libbluray-j2se-1.3.4.jar"
AWT_JAR = "/usr/share/java/libbluray-awt-j2se-1.3.4.jar"

PROFILES = {"2": 0x00030200, "1.1": 0x00010110, "1": 0x00000100}
KEYS = {"up": 12, "down": 13, "left": 14, "right": 15, "enter": 16,
        "red": 403, "green": 404, "yellow": 405, "blue": 406}
for _d in range(10):
    KEYS[str(_d)] = _d

# player settings (libbluray player_settings.h)
AUDIO_LANG, PG_LANG, MENU_LANG, COUNTRY_CODE, PROFILE = 16, 17, 18, 19, 31
PERSISTENT_ROOT, CACHE_ROOT = 0x200, 0x201


class Event(ctypes.Structure):
    _fields_ = [("event", ctypes.c_uint32), ("param", ctypes.c_uint32)]


class Overlay(ctypes.Structure):
    _fields_ = [("pts", ctypes.c_int64), ("plane", ctypes.c_uint8), ("cmd", ctypes.c_uint8),
                ("x", ctypes.c_uint16), ("y", ctypes.c_uint16), ("w", ctypes.c_uint16),
                ("h", ctypes.c_uint16), ("stride", ctypes.c_uint16),
                ("argb", ctypes.c_void_p)]


OVERLAY_PROC = ctypes.CFUNCTYPE(None, ctypes.c_void_p, ctypes.POINTER(Overlay))
LOG_PROC = ctypes.CFUNCTYPE(None, ctypes.c_char_p)


class Plane:
    """Copy of the graphics plane (IG, where BD-J draws), kept as ARGB words."""

    def __init__(self):
        self.lock = threading.Lock()
        self.w, self.h = 1920, 1080
        self.pixels = bytearray(self.w * self.h * 4)

    def on_overlay(self, handle, ov_p):
        ov = ov_p.contents
        if ov.plane != 1:
            return
        with self.lock:
            if ov.cmd == 0:  # INIT
                self.w, self.h = ov.w, ov.h
                self.pixels = bytearray(self.w * self.h * 4)
            elif ov.cmd == 1:  # CLOSE
                self.pixels = bytearray(self.w * self.h * 4)
            elif ov.cmd == 3 and ov.argb:  # DRAW
                row = ov.w * 4
                for j in range(ov.h):
                    src = ctypes.string_at(ov.argb + j * ov.stride * 4, row)
                    at = ((ov.y + j) * self.w + ov.x) * 4
                    self.pixels[at:at + row] = src

    def snapshot(self):
        with self.lock:
            return self.w, self.h, bytes(self.pixels)


def write_png(path, w, h, data, bg=None):
    """RGBA PNG of ARGB plane data; with bg (r, g, b) it is drawn over that colour instead."""
    # little-endian ARGB words are bytes B G R A; PNG wants R G B A
    rgba = bytearray(len(data))
    for i, at in enumerate((2, 1, 0)):
        rgba[i::4] = data[at::4]
        if bg:
            rgba[i::4] = bytes((c * a + bg[i] * (255 - a)) // 255 for c, a in zip(rgba[i::4], data[3::4]))
    rgba[3::4] = b"\xff" * (w * h) if bg else data[3::4]
    raw = b"".join(b"\0" + bytes(rgba[y * w * 4:(y + 1) * w * 4]) for y in range(h))

    def chunk(kind, body):
        return (struct.pack(">I", len(body)) + kind + body
                + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n")
        f.write(chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0)))
        f.write(chunk(b"IDAT", zlib.compress(raw, 6)))
        f.write(chunk(b"IEND", b""))


def patched_jar_dir(work):
    """Copy of libbluray's j2se jar with BDJSocketFactory replaced, the awt jar beside it."""
    lib = os.path.join(work, "lib")
    classes = os.path.join(work, "socketfactory")
    os.makedirs(lib)
    subprocess.run(["javac", "-nowarn", "--release", "8", "-d", classes,
                    os.path.join(HERE, "BDJSocketFactory.java")], check=True)
    with zipfile.ZipFile(BDJ_JAR) as src, \
            zipfile.ZipFile(os.path.join(lib, os.path.basename(BDJ_JAR)), "w", zipfile.ZIP_DEFLATED) as dst:
        for item in src.infolist():
            if not item.filename.startswith("org/videolan/BDJSocketFactory"):
                dst.writestr(item, src.read(item.filename))
        folder = os.path.join(classes, "org", "videolan")
        for name in sorted(os.listdir(folder)):
            dst.write(os.path.join(folder, name), "org/videolan/" + name)
    shutil.copy(AWT_JAR, lib)
    return lib + os.sep


def main():
    ap = argparse.ArgumentParser(description="Play a BD-J disc folder in libbluray (player stand-in).")
    ap.add_argument("disc", help="disc folder (holds BDMV/)")
    ap.add_argument("--out", required=True, help="folder for player.log, PNGs and the work folder")
    ap.add_argument("--profile", choices=sorted(PROFILES), default="2")
    ap.add_argument("--keys", default="wait:10", help="key script (see the top of this file)")
    ap.add_argument("--bg", metavar="RRGGBB", help="draw the PNGs over this colour (default: keep alpha)")
    ap.add_argument("-D", dest="props", action="append", default=[],
                    help="extra JVM system property NAME=VALUE (repeatable)")
    args = ap.parse_args()

    out = os.path.abspath(args.out)
    work = os.path.join(out, "work")
    shutil.rmtree(work, ignore_errors=True)
    for d in ("persistent", "cache", "tmp"):
        os.makedirs(os.path.join(work, d))
    log = open(os.path.join(out, "player.log"), "w")
    log_lock = threading.Lock()

    def say(line):
        with log_lock:
            sys.stdout.write(line + "\n")
            sys.stdout.flush()
            log.write(line + "\n")
            log.flush()

    java = os.path.realpath(shutil.which("java"))
    os.environ["JAVA_HOME"] = os.path.dirname(os.path.dirname(java))
    os.environ["JAVA_TOOL_OPTIONS"] = " ".join(
        ["-Djava.io.tmpdir=" + os.path.join(work, "tmp")] + ["-D" + p for p in args.props])
    os.environ["LIBBLURAY_CP"] = patched_jar_dir(work)

    lib = ctypes.CDLL("libbluray.so.2")
    lib.bd_init.restype = ctypes.c_void_p
    lib.bd_open_disc.argtypes = [ctypes.c_void_p, ctypes.c_char_p, ctypes.c_char_p]
    lib.bd_set_player_setting.argtypes = [ctypes.c_void_p, ctypes.c_uint32, ctypes.c_uint32]
    lib.bd_set_player_setting_str.argtypes = [ctypes.c_void_p, ctypes.c_uint32, ctypes.c_char_p]
    lib.bd_register_argb_overlay_proc.argtypes = [ctypes.c_void_p, ctypes.c_void_p, OVERLAY_PROC, ctypes.c_void_p]
    lib.bd_get_event.argtypes = [ctypes.c_void_p, ctypes.c_void_p]
    lib.bd_play.argtypes = [ctypes.c_void_p]
    lib.bd_play_title.argtypes = [ctypes.c_void_p, ctypes.c_uint]
    lib.bd_read_ext.argtypes = [ctypes.c_void_p, ctypes.c_void_p, ctypes.c_int, ctypes.POINTER(Event)]
    lib.bd_user_input.argtypes = [ctypes.c_void_p, ctypes.c_int64, ctypes.c_uint32]
    lib.bd_close.argtypes = [ctypes.c_void_p]

    log_proc = LOG_PROC(lambda msg: say(msg.decode("utf-8", "replace").rstrip("\n")))
    lib.bd_set_debug_handler(log_proc)
    lib.bd_set_debug_mask(0x2800)

    bd = lib.bd_init()
    lib.bd_set_player_setting(bd, PROFILE, PROFILES[args.profile])
    for setting in (AUDIO_LANG, PG_LANG, MENU_LANG):
        lib.bd_set_player_setting_str(bd, setting, b"eng")
    lib.bd_set_player_setting_str(bd, COUNTRY_CODE, b"us")
    lib.bd_set_player_setting_str(bd, PERSISTENT_ROOT, os.path.join(work, "persistent").encode())
    lib.bd_set_player_setting_str(bd, CACHE_ROOT, os.path.join(work, "cache").encode())
    say("player: profile %s, disc %s" % (args.profile, os.path.abspath(args.disc)))
    if not lib.bd_open_disc(bd, os.path.abspath(args.disc).encode(), None):
        say("player: bd_open_disc failed")
        return 1

    plane = Plane()
    overlay_proc = OVERLAY_PROC(plane.on_overlay)
    lib.bd_register_argb_overlay_proc(bd, None, overlay_proc, None)
    lib.bd_get_event(bd, None)
    lib.bd_play(bd)
    lib.bd_play_title(bd, 1)

    buf = ctypes.create_string_buffer(61440)
    ev = Event()

    def pump(seconds):
        end = time.time() + seconds
        while time.time() < end:
            n = lib.bd_read_ext(bd, buf, 61440, ctypes.byref(ev))
            if n <= 0 and ev.event == 0:
                time.sleep(0.02)

    writers = []
    for word in shlex.split(args.keys):
        cmd, _, arg = word.partition(":")
        if cmd == "wait":
            pump(float(arg))
        elif cmd == "png":
            path = os.path.join(out, arg + ".png")
            writer = threading.Thread(target=write_png, args=(path,) + plane.snapshot() + (args.bg and bytes.fromhex(args.bg),))
            writer.start()
            writers.append(writer)
            say("player: png " + path)
        elif cmd == "say":
            say("player: ---- " + arg)
        elif cmd == "title":
            say("player: title " + arg)
            lib.bd_play_title(bd, int(arg))
        elif cmd == "sh":
            say("player: sh " + arg)
            subprocess.run(arg, shell=True)
        else:
            code = int(arg) if cmd == "key" else KEYS[word]
            say("player: key %s (%d)" % (word, code))
            lib.bd_user_input(bd, -1, code)
    say("player: closing")
    lib.bd_close(bd)
    for writer in writers:
        writer.join()
    say("player: closed")
    log.close()
    return 0


if __name__ == "__main__":
    sys.exit(main())
