#!/usr/bin/env python3
"""Gradle-like resolution of Android deps -> flat Maven <dependency> list (each with *:* exclusions).
Maven cannot resolve androidx transitively: POMs omit <type>aar</type> and pin exact ranges [x,x]."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
REPOS = ['https://repo.maven.apache.org/maven2', 'https://dl.google.com/dl/android/maven2']
def vkey(v):  # 1.7.0-beta01 < 1.7.0 < 1.7.1
    rel, _, q = v.partition('-')
    return ([int(x) if x.isdigit() else 0 for x in rel.split('.')] + [0] * 4)[:4] + [0 if q and not q.endswith('jre') else 1, q]
def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def fetch(g, a, v):
    p = pom_path(g, a, v)
    for repo in REPOS:
        if os.path.exists(p): break
        os.makedirs(os.path.dirname(p), exist_ok=True)
        subprocess.run(['curl', '-sfo', p, f"{repo}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"])
    return p if os.path.exists(p) else None
def txt(e, tag):
    x = e.find(NS + tag); return x.text.strip() if x is not None and x.text else None
def parse(g, a, v):
    p = fetch(g, a, v)
    if not p: print(f'!! no pom {g}:{a}:{v}', file=sys.stderr); return 'jar', []
    r = ET.parse(p).getroot()
    props = {'project.version': v, 'pom.version': v, 'project.groupId': g}
    pe = r.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    deps = []
    ds = r.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        sc = txt(d, 'scope') or 'compile'
        if sc not in ('compile', 'runtime') or txt(d, 'optional') == 'true': continue
        dv = sub(txt(d, 'version'))
        if not dv: continue
        dv = dv.strip('[]()').split(',')[0]
        deps.append((sub(txt(d, 'groupId')), txt(d, 'artifactId'), dv))
    return txt(r, 'packaging') or 'jar', deps
def main(spec, out):
    roots, force, skip = [], {}, set()
    for line in open(spec):
        line = line.split('#')[0].strip()
        if not line: continue
        kind = 'main'
        if line.startswith(('force:', 'skip:', 'test:')): kind, line = line.split(':', 1)
        if kind == 'skip': skip.add(line); continue
        g, a, v = line.split(':')
        if kind == 'force': force[(g, a)] = v
        else: roots.append((g, a, v, kind))
    best, scope, seen = {}, {}, set()
    work = [(g, a, v, k) for g, a, v, k in roots]
    while work:  # iterate to fixpoint: highest version wins, re-expand when it rises
        g, a, v, k = work.pop()
        if f'{g}:{a}' in skip: continue
        v = force.get((g, a), v)
        cur = best.get((g, a))
        if cur is None or vkey(v) > vkey(cur): best[(g, a)] = v
        if k == 'main': scope[(g, a)] = 'main'
        else: scope.setdefault((g, a), 'test')
        key = (g, a, best[(g, a)], scope[(g, a)])
        if key in seen: continue
        seen.add(key)
        _, deps = parse(g, a, best[(g, a)])
        for dg, da, dv in deps: work.append((dg, da, dv, scope[(g, a)]))
    # second pass: keep only what is reachable through the winning versions
    reach, stack = set(), [(g, a) for g, a, v, k in roots if f'{g}:{a}' not in skip]
    while stack:
        ga = stack.pop()
        if ga in reach or f'{ga[0]}:{ga[1]}' in skip: continue
        reach.add(ga)
        stack += [(dg, da) for dg, da, dv in parse(ga[0], ga[1], best[ga])[1]]
    best = {k: v for k, v in best.items() if k in reach}
    lines = []
    for (g, a), v in sorted(best.items(), key=lambda kv: (scope[kv[0]], kv[0])):
        pk, _ = parse(g, a, v)
        if pk == 'pom': continue
        t = '<type>aar</type>' if pk == 'aar' else ''
        s = '<scope>test</scope>' if scope[(g, a)] == 'test' else ''
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{s}'
                     f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    open(out, 'w').write('\n'.join(lines) + '\n')
    print(f'{len(lines)} deps ({sum("aar" in l for l in lines)} aar) -> {out}')
main(sys.argv[1], sys.argv[2])
