"""aapt 1 stops with "First type is not attr!" unless the first resource type is attr, while the values that
res/values/public.xml pins (those of fcl/garnetec/R.java) put attr at type 0x04. Type slot 0x01 stays free
when every type has a public type id, so this pins one resource of each type that public.xml leaves out at
a free type id. Usage: res_pins.py OUT_DIR APP_RES_DIR [RES_DIR...]"""
import os, re, sys
import xml.etree.ElementTree as ET

out, res_dirs = sys.argv[1], sys.argv[2:]
VALUE_TYPES = {'string-array': 'array', 'integer-array': 'array', 'array': 'array'}
SKIP = {'public', 'declare-styleable', 'eat-comment', 'skip', 'java-symbol', 'add-resource'}

pinned = {}
public = os.path.join(res_dirs[0], 'values', 'public.xml')
if os.path.exists(public):
    for p in ET.parse(public).getroot().iter('public'):
        pinned[p.get('type')] = int(p.get('id'), 16) >> 16 & 0xff

found = {}
for res in res_dirs:
    for sub in sorted(os.listdir(res)):
        folder = os.path.join(res, sub)
        kind = sub.split('-')[0]
        if kind != 'values':
            for name in sorted(os.listdir(folder)):
                found.setdefault(kind, name.split('.')[0])
            continue
        for name in sorted(os.listdir(folder)):
            if not name.endswith('.xml'):
                continue
            for e in ET.parse(os.path.join(folder, name)).getroot():
                if not isinstance(e.tag, str) or e.tag in SKIP or not e.get('name'):
                    continue
                kind = e.get('type') if e.tag == 'item' else VALUE_TYPES.get(e.tag, e.tag)
                found.setdefault(kind, e.get('name'))
            for s in ET.parse(os.path.join(folder, name)).getroot().iter('declare-styleable'):
                for a in s.iter('attr'):
                    found.setdefault('attr', a.get('name'))

free = (i for i in range(2, 0x100) if i not in pinned.values())
lines = ['<resources>']
for kind in sorted(found):
    if kind not in pinned:
        lines.append('    <public type="%s" name="%s" id="0x7f%02x0000" />' % (kind, found[kind], next(free)))
lines.append('</resources>')
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w') as f:
    f.write('\n'.join(lines) + '\n')
