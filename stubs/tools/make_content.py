#!/usr/bin/env python3
"""Writes the content stand-in's folder (stubs/content): the JSON document and plain placeholder
PNGs, one solid shape each. Frames are a coloured border with a clear centre, cakes a filled circle,
greetings a filled card; stickers a filled circle. Run from the project root."""
import json, os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'content')

def png(path, w, h, pixel):
    rows = b''.join(b'\x00' + b''.join(bytes(pixel(x, y, w, h)) for x in range(w)) for y in range(h))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

def border(c):
    def p(x, y, w, h):
        b = max(4, min(w, h) // 8)
        return c + (255,) if x < b or y < b or x >= w - b or y >= h - b else (0, 0, 0, 0)
    return p

def circle(c, outside=(255, 255, 255, 255)):
    def p(x, y, w, h):
        rx, ry = w / 2.0, h / 2.0
        inside = ((x + 0.5 - rx) / rx) ** 2 + ((y + 0.5 - ry) / ry) ** 2 <= 1
        return c + (255,) if inside else outside
    return p

def card(c):
    def p(x, y, w, h):
        m = min(w, h) // 10
        return c + (255,) if m <= x < w - m and m <= y < h - m else (255, 255, 255, 255)
    return p

SIZES = {'Square': (120, 120), 'Horizontal': (160, 100), 'Vertical': (100, 160)}
KINDS = {'Frame': (border, [(40, 90, 220), (20, 170, 200)]),
         'Cake': (circle, [(230, 60, 140), (200, 40, 60)]),
         'Greeting': (card, [(240, 190, 20), (240, 120, 20)])}

doc = {}
for kind, (shape, colours) in KINDS.items():
    for shape_name, (w, h) in SIZES.items():
        key = shape_name + kind
        items = []
        for n, colour in enumerate(colours, 1):
            # Fixed-width ids: each is part of its own frame address and of no other one.
            ident = (shape_name[:2] + kind[:2]).lower() + '%02d' % n
            png(os.path.join(OUT, 'frames', key, ident + '.png'), w, h, shape(colour))
            png(os.path.join(OUT, 'thumbnails', key, ident + '.png'), w // 2, h // 2, shape(colour))
            items.append({'id': ident, 'thumbnail': '@BASE@/thumbnails/%s/%s.png' % (key, ident),
                          'frameurl': '@BASE@/frames/%s/%s.png' % (key, ident)})
        doc[key] = items

stickers = []
for n, colour in enumerate([(60, 180, 75), (145, 30, 180), (0, 128, 128)], 1):
    ident = 'stk%02d' % n
    png(os.path.join(OUT, 'stickers', ident + '.png'), 64, 64, circle(colour, (0, 0, 0, 0)))
    stickers.append({'id': ident, 'stickerurl': '@BASE@/stickers/%s.png' % ident})
doc['Stickers'] = stickers

with open(os.path.join(OUT, 'BirthdayWishesMakerJson.txt'), 'w') as f:
    json.dump(doc, f, indent=1)
    f.write('\n')
