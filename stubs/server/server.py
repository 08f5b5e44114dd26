#!/usr/bin/env python3
"""Stand-in for the app's server: a small working replacement of the five calls of
network/APIService, serving the events, categories and places of events.json (beside this file)
and filtering them by each request. Usage: python3 server.py [port] (default 8765, the port of
the app's base_url setting)."""
import json
import math
import os
import sys
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PAGE_SIZE = 15
EVENT_DATE = '%Y-%m-%dT%H:%M:%S'
FILTER_DATE = '%Y-%m-%dT%H:%M'

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'events.json'), encoding='utf-8') as f:
    DATA = json.load(f)

# Registrations for notifications, by registration id.
registrations = {}


def in_list(value, ids):
    """A missing list matches every value, an empty one none."""
    return ids is None or value in ids


def overlaps(event, start, end):
    event_start = datetime.strptime(event['datetime_start'], EVENT_DATE)
    event_end = datetime.strptime(event['datetime_end'], EVENT_DATE)
    return ((start is None or event_end >= datetime.strptime(start, FILTER_DATE))
            and (end is None or event_start <= datetime.strptime(end, FILTER_DATE)))


def find_events(event_filter):
    name = (event_filter.get('name') or '').lower()
    found = [e for e in DATA['events']
             if in_list(e['id'], event_filter.get('events'))
             and in_list(e['category'], event_filter.get('categories'))
             and in_list(e['place'], event_filter.get('places'))
             and name in e['name'].lower()
             and overlaps(e, event_filter.get('datetime_start'), event_filter.get('datetime_end'))]
    if event_filter.get('sort_by') == 1:
        found.sort(key=lambda e: e['name'].lower())
    else:
        found.sort(key=lambda e: e['datetime_start'])
    page = event_filter.get('page')
    answer = {'events_count': len(found), 'page_count': math.ceil(len(found) / PAGE_SIZE)}
    if event_filter.get('count_only'):
        answer['events'] = []
    elif page is not None and page >= 1:
        answer['events'] = found[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]
    else:
        answer['events'] = found
    return answer


class Handler(BaseHTTPRequestHandler):

    def answer(self, status, body):
        data = json.dumps(body).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        parts = [p for p in self.path.split('?')[0].split('/') if p]
        if parts == ['events', 'categories']:
            self.answer(200, {'categories': DATA['categories']})
        elif parts == ['places']:
            self.answer(200, {'places': DATA['places']})
        elif len(parts) == 3 and parts[:2] == ['events', 'id'] and parts[2].isdigit():
            event = next((e for e in DATA['events'] if e['id'] == int(parts[2])), None)
            if event is None:
                self.answer(404, {'detail': 'Not found'})
            else:
                self.answer(200, {'event': event})
        else:
            self.answer(404, {'detail': 'Not found'})

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        try:
            body = json.loads(self.rfile.read(length) or b'{}')
        except ValueError:
            self.answer(400, {'detail': 'Bad JSON'})
            return
        path = self.path.split('?')[0]
        if path == '/events/':
            try:
                self.answer(200, find_events(body))
            except (TypeError, ValueError):
                self.answer(400, {'detail': 'Bad filter'})
        elif path == '/notifications/register/android/':
            body['language'] = self.headers.get('language')
            registrations[body.get('registration_id')] = body
            self.answer(200, {'result': 'registered'})
        else:
            self.answer(404, {'detail': 'Not found'})


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print('stand-in server on port %d' % port, flush=True)
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
