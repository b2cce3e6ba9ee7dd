#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives every resource
the number the first commit's R.java holds. Run from the project root after adding resources."""
import glob, os, re

RES = 'src/main/res'
rjava = open('src/main/java/com/elvomex/galaxy360/R.java', encoding='utf-8').read()
numbers, kind = {}, None
for line in rjava.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
    if m:
        numbers[(kind, m.group(1))] = int(m.group(2))

defined = set()
for path in glob.glob(RES + '/*/*'):
    folder, name = path.split('/')[-2:]
    if folder.startswith('values'):
        if name in ('public.xml', 'ids.xml'):
            continue
        for t, n in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array|item type="\w+")\s+name="([\w.]+)"',
                               open(path, encoding='utf-8').read()):
            t = re.sub(r'item type="(\w+)"', r'\1', t).replace('string-array', 'array').replace('integer-array', 'array')
            defined.add((t, n.replace('.', '_')))
    else:
        defined.add((folder.split('-')[0], name.split('.')[0]))

used_ids = set()
for path in glob.glob('src/main/java/**/*.java', recursive=True):
    if not path.endswith('/R.java'):
        used_ids.update(re.findall(r'\bR\.id\.(\w+)', open(path, encoding='utf-8').read()))
for path in glob.glob(RES + '/layout*/*.xml'):
    used_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
used_ids = sorted(i for i in used_ids if ('id', i) in numbers)
defined.update(('id', i) for i in used_ids)

with open(RES + '/values/ids.xml', 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    f.writelines('    <item type="id" name="%s"/>\n' % i for i in used_ids)
    f.write('</resources>\n')
with open(RES + '/values/public.xml', 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t, n in sorted(defined, key=lambda k: numbers.get(k, 0)):
        if (t, n) in numbers:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, numbers[(t, n)]))
    f.write('</resources>\n')
