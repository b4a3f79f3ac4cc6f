#!/usr/bin/env python3
"""
REPLACEMENT of the school's server (not its code): a small working server written from the app's
calls, for running and testing the app on this machine.

Usage: school_server.py DATA.json RUN_DIR [API_PORT] [TLS_PORT]

- API_PORT (8089), loopback: JSON posted to /api, the function chosen by "fun_name"; it checks
  credentials against the school, issues OTPs, serves each user's and each school's notifications,
  and records status updates and logouts. GET /_state shows what it recorded.
- TLS_PORT (443), loopback: each school's logo at the addresses the app builds from the school's
  URL key (https://KEY.schoolhost.example/..., or https://KEY/... for a key holding ".in").
  RUN_DIR gets a hosts file that maps those hosts to 127.0.0.1 and a trust store with the server's
  self-signed certificate, for the JVM's jdk.net.hosts.file and javax.net.ssl.trustStore.
The data file is read again whenever it changes; its format is in the README.
"""
import json, os, random, ssl, struct, subprocess, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA, RUN = sys.argv[1], sys.argv[2]
API_PORT = int(sys.argv[3]) if len(sys.argv) > 3 else 8089
TLS_PORT = int(sys.argv[4]) if len(sys.argv) > 4 else 443
LOCK = threading.Lock()
STATE = {'read': {}, 'status_updates': [], 'logouts': [], 'otps': {}}
_cache = {'mtime': None, 'data': None}


def data():
    mtime = os.stat(DATA).st_mtime_ns
    if mtime != _cache['mtime']:
        with open(DATA) as f:
            _cache['data'], _cache['mtime'] = json.load(f), mtime
    return _cache['data']


def school(key, value):
    return next((s for s in data()['schools'] if str(s[key]) == str(value)), None)


def user_by_id(uid):
    return next((u for u in data()['users'] if str(u['id']) == str(uid)), None)


def user_answer(user, result):
    s = school('id', user['school'])
    return {'result': result, 'school_id': str(s['id']), 'url_key': s['url_key'],
            'one_instance_logo': 'true' if s.get('one_instance_logo') else 'false',
            'academic_year': str(s['academic_year']), 'blocked': bool(user.get('blocked'))}


def students(uid):
    return [st for st in data().get('students', []) if str(st['user_id']) == str(uid)]


def validate_login(r):
    s = school('name', r.get('school_name'))
    for u in data()['users']:
        if s and str(u['school']) == str(s['id']) and u['username'].upper() == str(r.get('username')).upper() \
                and u['password'] == r.get('password'):
            return user_answer(u, str(u['id']))
    return {'result': 'null'}


def login_by_otp(r):
    s = school('name', r.get('school_name'))
    u = next((u for u in data()['users'] if s and str(u['school']) == str(s['id'])
              and u.get('mobile') == r.get('mobile_no')), None)
    if u is None:
        return {'result': 'false'}
    if u.get('blocked'):
        return {'result': 'block'}
    STATE['otps'][r['mobile_no']] = '%06d' % random.randrange(10 ** 6)
    return {'result': 'true'}


def validate_user(r):
    u = user_by_id(r.get('user_id'))
    if u and u['username'].upper() == str(r.get('username')).upper() and str(u['school']) == str(r.get('sid')):
        return user_answer(u, 'true')
    return {'result': 'null'}


def logout(r):
    if user_by_id(r.get('user_id')) is None:
        return {'result': 'false'}
    STATE['logouts'].append({'user_id': r['user_id'], 'gcm_id': r.get('gcm_id')})
    return {'result': 'true'}


def notifications(r):
    read = STATE['read'].get(str(r.get('uid')), set())
    return {'record': [dict(n, isRead='1' if str(n['id']) in read else n.get('isRead', '0'))
                       for n in data().get('notifications', {}).get(str(r.get('uid')), [])]}


def update_status(r):
    STATE['status_updates'].append(r)
    if r.get('read') == 1:
        STATE['read'].setdefault(str(r['uid']), set()).update(str(i) for i in r['nids'])
    return {'result': 'true'}


FUNCTIONS = {
    'getSchoolNames': lambda r: {'record': [{'id': str(s['id']), 'name': s['name'], 'url_key': s['url_key']}
                                            for s in data()['schools']]},
    'validateLogin': validate_login,
    'loginByOtp': login_by_otp,
    'validateUser': validate_user,
    'studentDetails': lambda r: {'record': students(r.get('user_id'))},
    'studentDetailsYearWise': lambda r: {'record': students(r.get('user_id')),
                                         'academic_year': str(school('id', r.get('sid'))['academic_year'])},
    'logout': logout,
    'getTopSchoolNotifications': notifications,
    'updatePriannounceReport': update_status,
    'generalNotificationsApp': lambda r: {'record': data().get('general_notifications', {}).get(str(r.get('sid')), [])},
}


def png(color, size=64):
    """A square PNG of one colour ("#RRGGBB")."""
    rgb = bytes.fromhex(color.lstrip('#'))
    raw = (b'\x00' + rgb * size) * size
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def logo_host(s):
    return s['url_key'] if '.in' in s['url_key'] else s['url_key'] + '.schoolhost.example'


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, kind='application/json'):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))) or b'{}')
        function = FUNCTIONS.get(request.get('fun_name'))
        if self.path != '/api' or function is None:
            return self.send(404, b'{"error":"unknown function"}')
        with LOCK:
            answer = function(request)
        self.send(200, json.dumps(answer).encode())

    def do_GET(self):
        if self.server.server_port == API_PORT:
            with LOCK:
                state = dict(STATE, read={k: sorted(v) for k, v in STATE['read'].items()})
            return self.send(200 if self.path == '/_state' else 404, json.dumps(state).encode())
        host = self.headers.get('Host', '').split(':')[0]
        s = next((s for s in data()['schools'] if logo_host(s) == host), None)
        paths = ('/components/com_notifint/images/logo.jpg', '/media/com_notifint/%s/logo/logo.jpg' % (s or {}).get('url_key'))
        if s is None or self.path not in paths:
            return self.send(404, b'no logo')
        self.send(200, png(s.get('logo_color', '#888888')), 'image/png')


def tls_files():
    """hosts file, self-signed certificate for the logo hosts and the JVM trust store."""
    hosts = sorted({logo_host(s) for s in data()['schools']})
    with open(os.path.join(RUN, 'hosts'), 'w') as f:
        f.write('127.0.0.1 localhost %s\n' % ' '.join(hosts))
    cert, key, store = (os.path.join(RUN, n) for n in ('stub.crt', 'stub.key', 'truststore.p12'))
    san = ','.join('DNS:' + h for h in ['localhost', '*.schoolhost.example'] + hosts)
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '30', '-subj', '/CN=school stub',
                    '-addext', 'subjectAltName=' + san, '-keyout', key, '-out', cert], check=True, capture_output=True)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', cert, '-keystore', store,
                    '-storetype', 'PKCS12', '-storepass', 'changeit'], check=True, capture_output=True)
    return cert, key


if __name__ == '__main__':
    os.makedirs(RUN, exist_ok=True)
    cert, key = tls_files()
    tls = ThreadingHTTPServer(('127.0.0.1', TLS_PORT), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    tls.socket = context.wrap_socket(tls.socket, server_side=True)
    threading.Thread(target=tls.serve_forever, daemon=True).start()
    print('school server: api http://127.0.0.1:%d/api, logos https on %d, data %s' % (API_PORT, TLS_PORT, DATA), flush=True)
    ThreadingHTTPServer(('127.0.0.1', API_PORT), Handler).serve_forever()
