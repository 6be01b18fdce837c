#!/usr/bin/env python3
"""Stand-in for the Supabase back end (PostgREST /rest/v1 and a sliver of /auth/v1) used by the
DAR ARAM app for local runs and tests. Python 3 standard library only.

Tables live in memory and are loaded from a seed JSON file ({"table": [row, ...], ...}).
Supported, as postgrest-kt 3.x sends it:
  GET    /rest/v1/<table>?select=*&col=op.value   filters: eq neq gt gte lt lte like ilike is in,
                                                   optional "not." prefix; repeated params all apply
  POST   /rest/v1/<table>                          insert (JSON object or array); with
                                                   Prefer: resolution=merge-duplicates|ignore-duplicates
                                                   it is an upsert on ?on_conflict= or the table key
  PATCH  /rest/v1/<table>?col=op.value             update matching rows
  Prefer: return=minimal (default) | return=representation; Accept: application/vnd.pgrst.object+json
  POST   /auth/v1/logout -> 204; any other /auth/v1/* -> 400 JSON error
  POST   /__reset        -> reloads the seed
Unknown tables read as empty; a write to an unknown table creates it.

Usage: python3 stubs/supabase_stub.py [--port 54321] [--seed stubs/seed.json]
"""
import argparse
import json
import re
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

# Conflict key per table for upserts and duplicate checks; other tables use "id".
TABLE_KEYS = {"user_telemetry": ["user_id"], "voting_votes": ["campaign_id", "user_id"]}
RESERVED_PARAMS = {"select", "order", "limit", "offset", "on_conflict", "columns"}
SINGLE_OBJECT = "application/vnd.pgrst.object+json"

LOCK = threading.Lock()
TABLES = {}
SEED_PATH = None


def load_seed():
    with open(SEED_PATH, encoding="utf-8") as f:
        data = json.load(f)
    with LOCK:
        TABLES.clear()
        TABLES.update({name: rows for name, rows in data.items() if not name.startswith("_")})


def text_of(value):
    """The text PostgREST would compare a filter value against; None stays None (SQL NULL)."""
    if value is None:
        return None
    if isinstance(value, bool):
        return "true" if value else "false"
    if isinstance(value, (list, dict)):
        return json.dumps(value, ensure_ascii=False)
    if isinstance(value, float) and value.is_integer():
        return str(int(value))
    return str(value)


def like_regex(pattern):
    """LIKE pattern to regex: '*' and '%' match any run, '_' one character."""
    out = []
    for ch in pattern:
        out.append(".*" if ch in "*%" else "." if ch == "_" else re.escape(ch))
    return "".join(out)


def compare(a, b):
    try:
        fa, fb = float(a), float(b)
        return (fa > fb) - (fa < fb)
    except ValueError:
        return (a > b) - (a < b)


def matches(row, column, expr):
    negate = expr.startswith("not.")
    if negate:
        expr = expr[4:]
    op, _, arg = expr.partition(".")
    value = text_of(row.get(column))
    if op == "is":
        want = {"null": None, "true": "true", "false": "false"}.get(arg.lower(), arg)
        result = value == want
    elif value is None:
        return False  # NULL satisfies neither a comparison nor its negation
    elif op == "eq":
        result = value == arg
    elif op == "neq":
        result = value != arg
    elif op in ("gt", "gte", "lt", "lte"):
        c = compare(value, arg)
        result = {"gt": c > 0, "gte": c >= 0, "lt": c < 0, "lte": c <= 0}[op]
    elif op in ("like", "ilike"):
        flags = re.DOTALL | (re.IGNORECASE if op == "ilike" else 0)
        result = re.fullmatch(like_regex(arg), value, flags) is not None
    elif op == "in":
        items = [i.strip().strip('"') for i in arg.strip("()").split(",")]
        result = value in items
    else:
        raise ValueError("operador no soportado: " + op)
    return result != negate


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "SupabaseStub/1.0"

    def log_message(self, fmt, *args):  # quiet request logging
        pass

    # ── plumbing ──
    def send_json(self, status, payload=None, headers=None):
        body = b"" if payload is None else json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        if payload is not None:
            self.send_header("Content-Type", "application/json; charset=utf-8")
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if body:
            self.wfile.write(body)

    def pg_error(self, status, code, message):
        self.send_json(status, {"code": code, "details": None, "hint": None, "message": message})

    def read_raw(self):
        """Reads the whole request body (Content-Length or chunked) so keep-alive stays in step."""
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().strip().split(b";")[0], 16)
                if size == 0:
                    self.rfile.readline()
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def read_body(self):
        return json.loads(self.raw.decode("utf-8")) if self.raw.strip() else None

    def parse(self):
        self.raw = self.read_raw()
        parts = urlsplit(self.path)
        params = parse_qsl(parts.query, keep_blank_values=True)
        prefer = ",".join(self.headers.get_all("Prefer") or [])
        return parts.path.rstrip("/"), params, prefer

    def filtered(self, rows, params):
        filters = [(k, v) for k, v in params if k not in RESERVED_PARAMS]
        return [r for r in rows if all(matches(r, k, v) for k, v in filters)]

    def respond_rows(self, status, rows, params, prefer, write=False):
        if write and "return=representation" not in prefer:
            self.send_json(201 if status == 201 else 204)
            return
        select = dict(params).get("select", "*")
        if select.strip() not in ("", "*"):
            cols = [c.strip() for c in select.split(",")]
            rows = [{c: r.get(c) for c in cols} for r in rows]
        accept = self.headers.get("Accept") or ""
        if "nulls=stripped" in accept:
            rows = [{k: v for k, v in r.items() if v is not None} for r in rows]
        total = str(len(rows)) if "count=" in prefer else "*"
        rng = f"0-{len(rows) - 1}/{total}" if rows else f"*/{total}"
        if SINGLE_OBJECT in accept:
            if len(rows) != 1:
                self.send_json(406, {"code": "PGRST116", "details": f"The result contains {len(rows)} rows",
                                     "hint": None, "message": "JSON object requested, multiple (or no) rows returned"})
                return
            self.send_json(status, rows[0], {"Content-Range": rng})
        else:
            self.send_json(status, rows, {"Content-Range": rng})

    def table_name(self, path):
        return path[len("/rest/v1/"):] if path.startswith("/rest/v1/") else None

    # ── verbs ──
    def do_GET(self):
        path, params, prefer = self.parse()
        if path.startswith("/auth/v1"):
            return self.auth_error()
        table = self.table_name(path)
        if not table:
            return self.pg_error(404, "PGRST125", "Ruta no soportada por el stub: " + path)
        try:
            with LOCK:
                rows = [dict(r) for r in self.filtered(TABLES.get(table, []), params)]
        except ValueError as e:
            return self.pg_error(400, "PGRST100", str(e))
        self.respond_rows(200, rows, params, prefer)

    def do_POST(self):
        path, params, prefer = self.parse()
        if path == "/__reset":
            load_seed()
            return self.send_json(200, {"reset": True})
        if path == "/auth/v1/logout":
            return self.send_json(204)
        if path.startswith("/auth/v1"):
            return self.auth_error()
        table = self.table_name(path)
        if not table:
            return self.pg_error(404, "PGRST125", "Ruta no soportada por el stub: " + path)
        try:
            body = self.read_body()
        except (ValueError, UnicodeDecodeError) as e:
            return self.pg_error(400, "PGRST102", "JSON inválido: " + str(e))
        objs = body if isinstance(body, list) else [body] if isinstance(body, dict) else None
        if objs is None or not all(isinstance(o, dict) for o in objs):
            return self.pg_error(400, "PGRST102", "Se esperaba un objeto JSON o una lista de objetos")
        columns = dict(params).get("columns")
        if columns:
            cols = [c.strip().strip('"') for c in columns.split(",")]
            objs = [{c: o.get(c) for c in cols} for o in objs]
        qp = dict(params)
        keys = [k.strip() for k in qp["on_conflict"].split(",")] if "on_conflict" in qp \
            else TABLE_KEYS.get(table, ["id"])
        merge = "resolution=merge-duplicates" in prefer
        ignore = "resolution=ignore-duplicates" in prefer
        written = []
        with LOCK:
            rows = [dict(r) for r in TABLES.get(table, [])]  # committed only if every row succeeds
            for obj in objs:
                if keys == ["id"] and obj.get("id") is None:
                    ids = [r.get("id") for r in rows if isinstance(r.get("id"), int)]
                    obj = {"id": max(ids, default=0) + 1, **{k: v for k, v in obj.items() if k != "id"}}
                key = [text_of(obj.get(k)) for k in keys]
                existing = next((r for r in rows if [text_of(r.get(k)) for k in keys] == key), None)
                if existing is None:
                    row = dict(obj)
                    rows.append(row)
                    written.append(row)
                elif merge:
                    existing.update(obj)
                    written.append(existing)
                elif not ignore:
                    return self.send_json(409, {
                        "code": "23505", "hint": None,
                        "details": f"Key ({', '.join(keys)})=({', '.join(map(str, key))}) already exists.",
                        "message": f'duplicate key value violates unique constraint "{table}_pkey"'})
            TABLES[table] = rows
            written = [dict(r) for r in written]
        self.respond_rows(201, written, params, prefer, write=True)

    def do_PATCH(self):
        path, params, prefer = self.parse()
        table = self.table_name(path)
        if not table:
            return self.pg_error(404, "PGRST125", "Ruta no soportada por el stub: " + path)
        try:
            body = self.read_body()
        except (ValueError, UnicodeDecodeError) as e:
            return self.pg_error(400, "PGRST102", "JSON inválido: " + str(e))
        if not isinstance(body, dict):
            return self.pg_error(400, "PGRST102", "Se esperaba un objeto JSON")
        try:
            with LOCK:
                targets = self.filtered(TABLES.setdefault(table, []), params)
                for row in targets:
                    row.update(body)
                updated = [dict(r) for r in targets]
        except ValueError as e:
            return self.pg_error(400, "PGRST100", str(e))
        self.respond_rows(200, updated, params, prefer, write=True)

    def auth_error(self):
        self.send_json(400, {"code": 400, "error_code": "not_supported", "error": "not_supported",
                             "error_description": "El stub local no implementa autenticación",
                             "msg": "El stub local no implementa autenticación"})

    def do_PUT(self):
        path = self.parse()[0]
        return self.auth_error() if path.startswith("/auth/v1") else self.pg_error(405, "PGRST117", "Método no soportado")

    do_DELETE = do_PUT


def main():
    global SEED_PATH
    parser = argparse.ArgumentParser(description="Stand-in Supabase/PostgREST server for local runs and tests")
    parser.add_argument("--port", type=int, default=54321)
    parser.add_argument("--seed", default="stubs/seed.json")
    args = parser.parse_args()
    SEED_PATH = args.seed
    load_seed()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print(f"listening on http://127.0.0.1:{server.server_address[1]}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
