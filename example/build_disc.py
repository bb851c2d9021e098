#!/usr/bin/env python3
"""Builds the example BD-J disc folder (default target/disc) from the repo:
compiles the SDK (Maven, no tests) and the example Xlet, packs both into BDMV/JAR/00000.jar,
writes the binary BDMV/index.bdmv, BDMV/BDJO/00000.bdjo and CERTIFICATE/id.bdmv, and copies the
data files of disc/ in. All integers are big-endian; the layouts are those libbluray reads.
--no-mvn skips the Maven step (target/classes already built, e.g. from inside `mvn test`)."""

import os
import shutil
import struct
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BDJ_JAR = "/usr/share/java/libbluray-j2se-1.3.4.jar"
INITIAL_CLASS = "example.TickerExampleXlet"
ORG_ID = 0x7FFF0001
APP_ID = 0x4000
DISC_ID = bytes.fromhex("0123456789abcdef0123456789abcdef")


def index_bdmv():
    """Title 1 is the BD-J object 00000; first play and top menu hold no object."""
    bdj = struct.pack(">IH5sB", 2 << 30, 3 << 14, b"00000", 0)
    none = struct.pack(">IHHI", 1 << 30, 1 << 14, 0xFFFF, 0)
    indexes = none + none + struct.pack(">H", 1) + bdj
    head = b"INDX0200" + struct.pack(">II", 78, 0) + bytes(24)
    app_info = struct.pack(">I", 34) + b"\x00\x61" + bytes(32)
    return head + app_info + struct.pack(">I", len(indexes)) + indexes


def bdjo_string(text):
    data = text.encode("ascii")
    return bytes([len(data)]) + data + (b"\0" if len(data) % 2 == 0 else b"")


def bdjo(initial_class):
    terminal = struct.pack(">I", 10) + b"*****" + bytes([1 << 4]) + bytes(4)
    cache_entries = b"\x01" + b"00000" + b"*.*" + bytes(3)
    cache = struct.pack(">IBB", 2 + len(cache_entries), 1, 0) + cache_entries
    playlists = struct.pack(">II", 4, 0x00100000)
    rest = (bytes(4) + struct.pack(">HH", 0x1000, 1) + b"\x01\x00\x00\x00" + b"\x01\xD0"
            + struct.pack(">H", 0) + bdjo_string("") + struct.pack(">H", 0)
            + bdjo_string("00000") + bdjo_string("") + bdjo_string(initial_class) + b"\x00\x00")
    app = struct.pack(">BBIH", 1, 0x10, ORG_ID, APP_ID) + b"\x00\x00" + struct.pack(">I", len(rest)) + rest
    amt_body = b"\x01\x00" + app
    amt = struct.pack(">I", len(amt_body)) + amt_body
    keys = struct.pack(">I", 0)
    files = struct.pack(">H", 1) + b"."
    sections = [terminal, cache, playlists, amt, keys, files]
    offsets, at = [], 8 + 40
    for s in sections:
        offsets.append(at)
        at += len(s)
    head = b"BDJO0200" + struct.pack(">5I", *offsets[1:]) + bytes(20)
    return head + b"".join(sections)


def id_bdmv():
    return b"BDID0200" + struct.pack(">II", 40, 0) + bytes(24) + struct.pack(">I", ORG_ID) + DISC_ID


def write_disc(disc, class_dirs, initial_class):
    """Writes the jar from class_dirs and the three binary files into the disc folder."""
    for d in ("BDMV/JAR", "BDMV/BDJO", "CERTIFICATE"):
        os.makedirs(os.path.join(disc, d), exist_ok=True)
    with zipfile.ZipFile(os.path.join(disc, "BDMV/JAR/00000.jar"), "w", zipfile.ZIP_DEFLATED) as jar:
        for top in class_dirs:
            for base, _, names in os.walk(top):
                for name in sorted(names):
                    path = os.path.join(base, name)
                    jar.write(path, os.path.relpath(path, top).replace(os.sep, "/"))
    for name, data in (("BDMV/index.bdmv", index_bdmv()), ("BDMV/BDJO/00000.bdjo", bdjo(initial_class)),
                       ("CERTIFICATE/id.bdmv", id_bdmv())):
        with open(os.path.join(disc, name), "wb") as f:
            f.write(data)


def main():
    args = [a for a in sys.argv[1:] if a != "--no-mvn"]
    disc = os.path.abspath(args[0] if args else os.path.join(ROOT, "target", "disc"))
    if len(args) == len(sys.argv) - 1:
        subprocess.run(["mvn", "-q", "-B", "-DskipTests", "compile"], cwd=ROOT, check=True)
    sdk = os.path.join(ROOT, "target", "classes")
    example = os.path.join(ROOT, "target", "example-classes")
    shutil.rmtree(example, ignore_errors=True)
    sources = [os.path.join(b, n) for b, _, ns in os.walk(os.path.join(ROOT, "example", "src")) for n in ns
               if n.endswith(".java")]
    subprocess.run(["javac", "-nowarn", "--release", "8", "-cp", sdk + os.pathsep + BDJ_JAR, "-d", example]
                   + sources, check=True)
    shutil.rmtree(disc, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "disc"), disc)
    write_disc(disc, [sdk, example], INITIAL_CLASS)
    print("disc: " + disc)


if __name__ == "__main__":
    main()
