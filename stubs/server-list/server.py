#!/usr/bin/env python3
"""Stand-in for the app's server-list server, which can't be had here: a small working replacement.

Serves GET /api/getServerAll over HTTPS on 127.0.0.1:443, for both names the app calls
(server-list.example and server.example), with the list in the app's format:
{"version": ..., "data": "<JSON array text of {name, value}>"}, each value being the server's
V2Ray config under ten Base64 layers. The servers stay plain data in servers.json beside this file.

Usage: server.py CERT_PEM KEY_PEM
"""
import base64
import http.server
import json
import os
import ssl
import sys

SERVERS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "servers.json")


def server_list():
    with open(SERVERS, encoding="utf-8") as f:
        plain = json.load(f)
    entries = []
    for server in plain["servers"]:
        value = json.dumps(server["config"]).encode()
        for _ in range(10):
            value = base64.b64encode(value)
        entries.append({"name": server["name"], "value": value.decode()})
    return {"version": plain["version"], "data": json.dumps(entries, ensure_ascii=False)}


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/api/getServerAll":
            self.send_error(404)
            return
        body = json.dumps(server_list(), ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


httpd = http.server.ThreadingHTTPServer(("127.0.0.1", 443), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(sys.argv[1], sys.argv[2])
httpd.socket = context.wrap_socket(httpd.socket, server_side=True)
httpd.serve_forever()
