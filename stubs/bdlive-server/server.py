#!/usr/bin/env python3
"""Stand-in for the BD-Live server that the SDK talks to (www.discclub.example, and its CDN
cdn.www.discclub.example for the connection test). It is not the real service: a small local
replacement so that runs and tests show what the SDK sends. Python 3 standard library only.

Start:   python3 stubs/bdlive-server/server.py [PORT] [--log FILE]
         (binds 127.0.0.1 only; PORT defaults to 8080; stops cleanly on Ctrl-C or SIGTERM)
The SDK's host names reach it as proxy requests: start the JVM with
         -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT   (e.g. in JAVA_TOOL_OPTIONS)
so the request line carries the absolute URL; relative paths (with a Host header) work too.

Paths (on any host name):
  GET  /u/CheckConnection/ccp1.txt         the connection test (ConnectivityMonitor): "OK"
  POST /bdlive/resources                   <resourceRequest featureName=".." language=".."/>
                                           -> one <resourceFile uri=".." fileSizeInBytes=".."
                                              lastUpdated=".." type="ContentFeed" localStorage="false"/>
                                              per feed file held for that language (feeds/<language>.xml)
  GET  /bdlive/feeds/<file>.xml            the feed files in feeds/ (ContentFeedXmlHandler's vocabulary)
  GET  <image path listed in images.txt>   widget images: a blank opaque PNG of the listed size
                                           (the server feed's and the on-disc feeds' Graphic widgets)
  POST /bdlive/usage                       <usageRequest featureName=".."/>
                                           -> <content id=".." amountViewed=".." amountUsed=".."
                                              lastViewed=".."/> per content counted for the disc
  POST /bdlive/feature                     feature events in <dataXml>: FeatureStarted counts a view
                                           of contentName, FeatureExecuted a use, FeatureStopped
                                           adds its duration (minutes when reportInMinutes="true")
  POST any other path                      other feature posts, e.g. Analytics (the SDK posts them to
                                           /analytics): <feature type="Analytics" ..><dataXml>
                                           <analyticType>..</analyticType><analyticData>..</analyticData>
Every POST body is <featureRequest>...</featureRequest>; the disc and player come in the headers
X-Disc-Id, X-Certificate-Id, X-Device-Binding-Id, X-Volume-Id, X-PMSN. Each POST is answered with
<response><statusCode id="100" type="Information">OK</statusCode>...</response>, or
id="400" type="Error" for a malformed request. Dates are "yyyy-MM-dd HH:mm:ss" (local time).
Counts are kept in memory per disc id, so a restart starts them again. Every request is logged
(to stdout, and to --log FILE if given).
"""

import argparse
import os
import signal
import struct
import sys
import threading
import time
import xml.etree.ElementTree as ET
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit
from xml.sax.saxutils import escape, quoteattr

HERE = os.path.dirname(os.path.abspath(__file__))
FEEDS = os.path.join(HERE, "feeds")
CONNECTION_TEST_PATH = "/u/CheckConnection/ccp1.txt"
WIDGET_COLOUR = (0x2E, 0x5C, 0x8A)

log_file = None
log_lock = threading.Lock()
usage_lock = threading.Lock()
usage = {}  # disc id -> content id -> {"viewed", "used", "minutes", "lastViewed"}


def log(line):
    line = time.strftime("%Y-%m-%d %H:%M:%S ") + line
    with log_lock:
        print(line, flush=True)
        if log_file:
            log_file.write(line + "\n")
            log_file.flush()


def sdk_date(seconds):
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(seconds))


def blank_png(width, height):
    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))
    row = b"\x00" + bytes(WIDGET_COLOUR) * width
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height))
            + chunk(b"IEND", b""))


def status_xml(status, kind, text, extra=""):
    return ('<?xml version="1.0" encoding="UTF-8"?><response><statusCode id="%d" type="%s">%s'
            '</statusCode>%s</response>' % (status, kind, escape(text), extra))


class Malformed(Exception):
    pass


def parse_request(body, child):
    """The <featureRequest> root and its first <child> element; Malformed otherwise."""
    try:
        root = ET.fromstring(body)
    except ET.ParseError as e:
        raise Malformed("not XML (%s)" % e)
    if root.tag != "featureRequest":
        raise Malformed("root is <%s>, not <featureRequest>" % root.tag)
    element = root.find(child)
    if element is None:
        raise Malformed("no <%s>" % child)
    return element


def images():
    """images.txt: one "path WIDTHxHEIGHT" a line; # starts a comment."""
    table = {}
    with open(os.path.join(HERE, "images.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].split()
            if len(line) == 2:
                width, height = line[1].split("x")
                table[line[0]] = (int(width), int(height))
    return table


def feed_files(language):
    return sorted(name for name in os.listdir(FEEDS)
                  if name.endswith(".xml") and name[:-4] == language)


class Handler(BaseHTTPRequestHandler):
    server_version = "BdLiveStandIn/1.0"

    def log_message(self, fmt, *args):
        pass

    def target(self):
        parts = urlsplit(self.path)
        host = parts.netloc or self.headers.get("Host", "")
        return host, parts.path

    def send(self, code, body, content_type):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def begin(self):
        host, path = self.target()
        self.note = "%s %s Host=%s" % (self.command, self.path, self.headers.get("Host", "-"))
        return host, path

    def do_GET(self):
        host, path = self.begin()
        if path == CONNECTION_TEST_PATH:
            self.answer(200, "OK", "text/plain", "connection test")
        elif path.startswith("/bdlive/feeds/") and path[len("/bdlive/feeds/"):] in os.listdir(FEEDS):
            with open(os.path.join(FEEDS, path[len("/bdlive/feeds/"):]), "rb") as f:
                self.answer(200, f.read(), "text/xml; charset=UTF-8", "feed file")
        elif path in images():
            width, height = images()[path]
            self.answer(200, blank_png(width, height), "image/png", "widget image %dx%d" % (width, height))
        else:
            self.answer(404, "not found", "text/plain", "unknown path")

    do_HEAD = do_GET

    def do_POST(self):
        host, path = self.begin()
        length = int(self.headers.get("Content-Length", "0") or 0)
        body = self.rfile.read(length).decode("utf-8", "replace")
        disc = self.headers.get("X-Disc-Id", "unknown")
        ids = " ".join("%s=%s" % (h[2:], self.headers.get(h)) for h in
                       ("X-Disc-Id", "X-Certificate-Id", "X-Device-Binding-Id", "X-Volume-Id", "X-PMSN")
                       if self.headers.get(h) is not None)
        self.note += " [%s]\n    body: %s" % (ids or "no disc headers", body)
        try:
            if path == "/bdlive/resources":
                self.resources(host, parse_request(body, "resourceRequest"))
            elif path == "/bdlive/usage":
                self.usage(disc, parse_request(body, "usageRequest"))
            else:
                self.feature(disc, parse_request(body, "feature"))
        except Malformed as e:
            self.answer(200, status_xml(400, "Error", "Malformed request: %s" % e),
                        "text/xml; charset=UTF-8", "malformed request: %s -> statusCode 400" % e)

    def resources(self, host, request):
        language = request.get("language", "")
        entries = ""
        names = feed_files(language)
        for name in names:
            file = os.path.join(FEEDS, name)
            entries += "<resourceFile uri=%s fileSizeInBytes=\"%d\" lastUpdated=\"%s\" type=\"ContentFeed\" localStorage=\"false\"/>" % (
                quoteattr("http://%s/bdlive/feeds/%s" % (host, name)), os.path.getsize(file),
                sdk_date(os.path.getmtime(file)))
        self.answer(200, status_xml(100, "Information", "OK", "<resources>%s</resources>" % entries),
                    "text/xml; charset=UTF-8", "resources for featureName=%s language=%r: %s -> statusCode 100"
                    % (request.get("featureName"), language, names or "none"))

    def usage(self, disc, request):
        with usage_lock:
            counted = dict((k, dict(v)) for k, v in usage.get(disc, {}).items())
        entries = ""
        for content, c in sorted(counted.items()):
            viewed = ' lastViewed="%s"' % c["lastViewed"] if c["lastViewed"] else ""
            entries += "<content id=%s amountViewed=\"%d\" amountUsed=\"%d\"%s/>" % (
                quoteattr(content), c["viewed"], c["used"], viewed)
        summary = ", ".join("%s viewed %d used %d (%.1f min)" % (k, c["viewed"], c["used"], c["minutes"])
                            for k, c in sorted(counted.items()))
        self.answer(200, status_xml(100, "Information", "OK", "<contentUsage>%s</contentUsage>" % entries),
                    "text/xml; charset=UTF-8", "usage for featureName=%s: %s -> statusCode 100"
                    % (request.get("featureName"), summary or "nothing counted"))

    def feature(self, disc, feature):
        data = feature.find("dataXml")
        if data is None:
            raise Malformed("no <dataXml> in <feature>")
        kind = feature.get("type")
        fields = dict((child.tag, (child.text or "")) for child in data)
        if kind == "Analytics":
            if "analyticType" not in fields or "analyticData" not in fields:
                raise Malformed("Analytics without analyticType/analyticData")
            what = "Analytics action=%s analyticType=%s analyticData=%s" % (
                feature.get("action"), fields["analyticType"], fields["analyticData"])
        else:
            event = fields.get("eventName")
            if event not in ("FeatureStarted", "FeatureStopped", "FeatureExecuted"):
                raise Malformed("unknown eventName %r" % event)
            what = "%s feature type=%s %s" % (event, kind, " ".join(
                "%s=%s%s" % (k, v, " (reportInMinutes)" if data.find(k).get("reportInMinutes") == "true" else "")
                for k, v in fields.items() if k != "eventName"))
            self.count(disc, event, fields, data)
        self.answer(200, status_xml(100, "Information", "OK"), "text/xml; charset=UTF-8",
                    what + " -> statusCode 100")

    def count(self, disc, event, fields, data):
        content = fields.get("contentName", "")
        with usage_lock:
            c = usage.setdefault(disc, {}).setdefault(
                content, {"viewed": 0, "used": 0, "minutes": 0.0, "lastViewed": None})
            if event == "FeatureStarted":
                c["viewed"] += 1
                c["lastViewed"] = sdk_date(time.time())
            elif event == "FeatureExecuted":
                c["used"] += 1
            else:
                duration = data.find("durationInSeconds")
                if duration is not None:
                    value = float(duration.text or 0)
                    c["minutes"] += value if duration.get("reportInMinutes") == "true" else value / 60

    def answer(self, code, body, content_type, what):
        self.send(code, body, content_type)
        log("%s\n    -> %d %s" % (self.note, code, what))


def main():
    global log_file
    parser = argparse.ArgumentParser(description="BD-Live server stand-in (loopback only)")
    parser.add_argument("port", nargs="?", type=int, default=8080)
    parser.add_argument("--log", help="also append the log to this file")
    args = parser.parse_args()
    if args.log:
        log_file = open(args.log, "a")

    ThreadingHTTPServer.allow_reuse_address = True
    ThreadingHTTPServer.daemon_threads = True
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)

    def stop(signum, frame):
        threading.Thread(target=server.shutdown).start()
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)

    log("BD-Live server stand-in listening on 127.0.0.1:%d (pid %d)" % (args.port, os.getpid()))
    server.serve_forever()
    server.server_close()
    log("BD-Live server stand-in stopped")
    if log_file:
        log_file.close()


if __name__ == "__main__":
    main()
