#!/usr/bin/env python3
"""Maven generate-sources step for an Android app built without AGP/Gradle.

0. link src/main/java (less the paths that sources-left-out.txt names) and stubs/*/java (but stubs/server) into target/app-src,
   Room's sources into target/room-src (kapt runs on them alone); while Valvivik_HiltComponents names classes that
   are not built, compile a copy of it without those names
1. extract every AAR copied by maven-dependency-plugin (target/aar-files/{main,test});
   classes.jar + libs/*.jar  ->  target/classes (main) / target/test-classes (androidx.test)
2. copy each AAR's res/ to target/aar-res/<aar>/res, rewriting what aapt1 (Android 10) cannot read
3. aapt package  ->  R.java for the app + every AAR package + each stand-in with res (stubs/*/res), target/android/resources.ap_
4. write com/android/tools/test_config.properties for Robolectric (binary resources mode)
"""
import argparse, glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ap = argparse.ArgumentParser()
for a in ('target', 'manifest', 'res', 'gen', 'package', 'sources', 'left_out', 'app_src', 'room_src'):
    ap.add_argument('--' + a.replace('_', '-'), required=True)
ap.add_argument('--android-jar', required=True, help='android-all jar: ids of framework attrs newer than aapt1 knows')
ap.add_argument('--skip-r', default='', help='comma list of packages whose R.java is hand-kept (deleted from gen)')
o = ap.parse_args()
T = o.target
AND = f'{T}/android'
os.makedirs(AND, exist_ok=True)

# ---- 0. sources ------------------------------------------------------------------------------------
ROOM = 'com/valvivik/android/data/local/database/'
left_out = [l.split('#', 1)[0].strip().rstrip('/') for l in open(o.left_out)]
left_out = [l for l in left_out if l]
for d in (o.app_src, o.room_src, f'{T}/classes/com/valvivik', f'{T}/classes/org/wordpress', f'{T}/classes/io/getstream'):  # no stale classes of sources left out
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)
# stubs/server (the backend stand-in) is a test source root (pom.xml), not part of the app
roots = [o.sources] + sorted(r for r in glob.glob(os.path.join(os.path.dirname(o.left_out), 'stubs', '*', 'java'))
                            if os.path.basename(os.path.dirname(r)) != 'server')
built = set()  # relative paths linked
for root in roots:
    for dp, _, files in os.walk(root):
        for fn in files:
            if not fn.endswith(('.kt', '.java')):
                continue
            rel = os.path.relpath(os.path.join(dp, fn), root)
            if root == o.sources and any(rel == l or rel.startswith(l + '/') for l in left_out):
                continue
            dst = os.path.join(o.room_src if rel.startswith(ROOM) else o.app_src, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.abspath(os.path.join(dp, fn)), dst)
            built.add(rel.rsplit('.', 1)[0])
HC = 'com/valvivik/android/application/Valvivik_HiltComponents'
# Dagger writes the factories of the Kotlin @Modules the component installs only when javac is handed their class
# names (tools/javac-dagger.sh reads this list): kotlinc compiles them, and no processor sees them otherwise.
kotlin_modules = []
if HC in built:
    t = open(f'{o.sources}/{HC}.java').read()
    gone = [n for f, n in re.findall(r'^import (com\.valvivik\.[\w.]*?\.(\w+));', t, re.M)
            if f.replace('.', '/') not in built]
    # names from the component's own package need no import: Valvivik_GeneratedInjector
    pkg = os.path.dirname(HC)
    gone += sorted({fn.rsplit('.', 1)[0] for fn in os.listdir(f'{o.sources}/{pkg}') if fn.endswith(('.kt', '.java'))
                    and f"{pkg}/{fn.rsplit('.', 1)[0]}" not in built and re.search(r'\b%s\b' % fn.rsplit('.', 1)[0], t)})
    for n in gone:
        t = re.sub(r'^import [\w.]+\.%s;\n' % n, '', t, flags=re.M)
        t = re.sub(r'^\s*%s(\.\w+)*\.class,?[ \t]*\n' % n, '', t, flags=re.M)
        t = re.sub(r'\b%s\s*,\s*' % n, '', t)
        t = re.sub(r',\s*%s\b' % n, '', t)
    if gone:
        os.remove(f'{o.app_src}/{HC}.java')
        open(f'{o.app_src}/{HC}.java', 'w').write('// copy made by tools/android_prep.py without the classes not built yet: '
                                                 + ' '.join(gone) + '\n' + t)
    kotlin_modules = [f for f, n in re.findall(r'^import (com\.valvivik\.[\w.]*?\.(\w+));', t, re.M)
                      if re.search(r'\b%s\.class\b' % n, t) and os.path.exists(f"{o.sources}/{f.replace('.', '/')}.kt")]
    # The view-model modules' @LazyClassKey entries need the *_LazyMapKey classes Dagger writes for a module it processes.
    kotlin_modules += [f for f, n in re.findall(r'^import (com\.valvivik\.[\w.]*?\.(\w+_HiltModules));', t, re.M)
                       if re.search(r'\b%s\.\w+\.class\b' % n, t)]
open(f'{T}/dagger-kotlin-modules.args', 'w').write(''.join(m + '\n' for m in kotlin_modules))


def unjar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n == 'module-info.class' or n.startswith('META-INF/versions/') \
                    or n == 'META-INF/MANIFEST.MF':
                continue
            p = os.path.join(dest, n)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(z.read(n))


# ---- 1. AARs -------------------------------------------------------------------------------------
aars = []  # (name, dir, package)
for kind, classes in (('main', f'{T}/classes'), ('test', f'{T}/test-classes')):
    for aar in sorted(glob.glob(f'{T}/aar-files/{kind}/*.aar')):
        name = os.path.basename(aar)[:-4]
        d = f'{T}/aars/{name}'
        stamp = f'{d}/.done'
        if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            for jar in [f'{d}/classes.jar'] + glob.glob(f'{d}/libs/*.jar'):
                if os.path.exists(jar):
                    unjar(jar, classes)
            open(stamp, 'w').close()
        if kind == 'main':
            pkg = re.search(r'package="([^"]+)"', open(f'{d}/AndroidManifest.xml').read()).group(1)
            aars.append((name, d, pkg))

# ---- 2. res fix-up for aapt1 ---------------------------------------------------------------------
# framework resources aapt1 can link against (API 29): anything newer is dropped
fw = set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+):',
                    subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout))
fw_attr = {n.split('/', 1)[1] for n in fw if n.startswith('attr/')}

macros = {}
for name, d, pkg in aars:
    for f in glob.glob(f'{d}/res/values*/*.xml'):
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[m.group(1)] = m.group(2).strip()

unknown_ref = re.compile(r'[@?]android:(?:attr/)?(\w+)/([\w.]+)|\?android:([\w.]+)')


def android_ref_ok(text):
    for m in re.finditer(r'([@?])android:(\w+)/([\w.]+)', text):
        t, n = m.group(2), m.group(3)
        if m.group(1) == '?' and t != 'attr':
            t, n = 'attr', n
        if f'{t}/{n}' not in fw:
            return False
    for m in re.finditer(r'\?android:([\w.]+)(?![\w/.])', text):
        if m.group(1) not in fw_attr:
            return False
    return True


dropped = {}  # styleable -> {android attrs newer than API 29}; re-added to R.java after aapt


def drop_new_styleable_attrs(m):
    def one(a):
        if a.group(1) in fw_attr: return a.group(0)
        dropped.setdefault(m.group(1), set()).add(a.group(1)); return ''
    return m.group(0).replace(m.group(2), re.sub(r'\s*<attr name="android:(\w+)"\s*/>', one, m.group(2)))


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)  # aapt1: no <id> tag
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)  # aapt1: fraction in <dimen>
    text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    # <attr format=".." name="android:x"/> inside declare-styleable: aapt1 says "already defined"
    text = re.sub(r'<attr\b([^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]+")', r'<attr\1\2', text)
    text = re.sub(r'<attr\b([^>]*?name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r'<attr\1', text)
    # drop android attrs / items / references newer than the API-29 framework-res.apk
    text = re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', drop_new_styleable_attrs, text, flags=re.S)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)',
                  lambda m: m.group(0) if m.group(1) in fw_attr else '', text, flags=re.S)
    text = re.sub(r'\s*<item\b[^>]*?>([^<]*)</item>',
                  lambda m: m.group(0) if android_ref_ok(m.group(1)) else '', text)
    # a value that points at an API>29 framework resource (e.g. @android:color/system_neutral1_800)
    # keeps its name but gets a placeholder, so resources referring to it still link
    ph = {'color': '#FF808080', 'dimen': '0dp', 'string': '', 'drawable': '#00000000', 'integer': '0', 'bool': 'false'}
    text = re.sub(r'(<(color|dimen|string|drawable|integer|bool)\b[^>]*>)([^<]*)(</\2>)',
                  lambda m: m.group(0) if android_ref_ok(m.group(3)) else m.group(1) + ph[m.group(2)] + m.group(4), text)
    return text


def fix_xml(text):  # layouts, drawables, colors...: strip android:attrs unknown to API 29
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'@navigation/', '@xml/', text)
    text = text.replace('"@id/', '"@+id/')  # aapt1 cannot resolve forward @id references
    text = re.sub(r'\s+android:(\w+)="([^"]*)"',
                  lambda m: m.group(0) if (m.group(1) in fw_attr and android_ref_ok(m.group(2))) else '', text)
    return text


# aapt1 has no 'navigation' resource type: compile nav graphs as res/xml (R.navigation is aliased below)
app_res = f'{AND}/app-res'
shutil.rmtree(app_res, ignore_errors=True)
os.makedirs(o.res, exist_ok=True)
shutil.copytree(o.res, app_res, ignore=shutil.ignore_patterns('navigation'))
nav_names = []
if os.path.isdir(f'{o.res}/navigation'):
    os.makedirs(f'{app_res}/xml', exist_ok=True)
    for f in sorted(os.listdir(f'{o.res}/navigation')):
        shutil.copyfile(f'{o.res}/navigation/{f}', f'{app_res}/xml/{f}')
        nav_names.append(f.rsplit('.', 1)[0])
# aapt1: a <public type="id"> must be defined in values (an @+id in a layout does not count)
pub_ids = set()
for f in glob.glob(f'{app_res}/values*/*.xml'):
    pub_ids |= set(re.findall(r'<public\s+type="id"\s+name="([^"]+)"', open(f, encoding='utf-8').read()))
if pub_ids:
    open(f'{app_res}/values/zz_public_ids.xml', 'w').write(
        '<resources>\n' + ''.join(f'  <item type="id" name="{n}"/>\n' for n in sorted(pub_ids)) + '</resources>\n')
for root, _, files in os.walk(app_res):
    if not os.path.basename(root).startswith('values'):
        for fn in files:
            if fn.endswith('.xml'):
                f = os.path.join(root, fn)
                t = fix_xml(open(f, encoding='utf-8').read())
                open(f, 'w', encoding='utf-8').write(t)
res_dirs = [app_res]
for name, d, pkg in aars:
    src = f'{d}/res'
    if not os.path.isdir(src):
        continue
    dst = f'{T}/aar-res/{name}'
    stamp = f'{dst}/.done'
    if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= max(os.path.getmtime(f'{d}/.done'), os.path.getmtime(__file__))):
        shutil.rmtree(dst, ignore_errors=True)
        for root, _, files in os.walk(src):
            for fn in files:
                sp = os.path.join(root, fn)
                dp = os.path.join(dst, os.path.relpath(sp, src))
                os.makedirs(os.path.dirname(dp), exist_ok=True)
                if fn.endswith('.xml'):
                    t = open(sp, encoding='utf-8').read()
                    t = fix_values(t) if os.path.basename(root).startswith('values') else fix_xml(t)
                    open(dp, 'w', encoding='utf-8').write(t)
                else:
                    shutil.copyfile(sp, dp)
        open(stamp, 'w').close()
    res_dirs.append(dst)
# stand-ins with resources (stubs/<x>/res, package in stubs/<x>/AndroidManifest.xml) get their R like an AAR
stubs = [(d, re.search(r'package="([^"]+)"', open(f'{d}/AndroidManifest.xml').read()).group(1)) for d in
         sorted(glob.glob(os.path.join(os.path.dirname(o.left_out), 'stubs', '*'))) if os.path.isdir(f'{d}/res')]
res_dirs += [f'{d}/res' for d, _ in stubs]

import json
dj = f'{T}/aar-res/dropped.json'
if dropped: json.dump({k: sorted(v) for k, v in dropped.items()}, open(dj, 'w'))
elif os.path.exists(dj): dropped = {k: set(v) for k, v in json.load(open(dj)).items()}

# ---- 3. aapt1 --------------------------------------------------------------------------------------
apk = f'{AND}/resources.ap_'
shutil.rmtree(o.gen, ignore_errors=True)
os.makedirs(o.gen)
extra = sorted({pkg for _, _, pkg in aars if pkg != o.package} | {pkg for _, pkg in stubs})
cmd = ['aapt', 'package', '-f', '-m', '-J', o.gen, '-M', o.manifest, '-I', FRAMEWORK, '-F', apk,
       '--auto-add-overlay', '--no-version-vectors', '--extra-packages', ':'.join(extra)]
for r in res_dirs:
    cmd += ['-S', r]
assets = os.path.join(os.path.dirname(os.path.abspath(o.manifest)), 'assets')  # the app's data files (src/main/assets)
if os.path.isdir(assets): cmd += ['-A', assets]  # Robolectric reads assets from the resource apk
p = subprocess.run(cmd, capture_output=True, text=True)
open(f'{AND}/aapt.log', 'w').write(' '.join(cmd) + '\n' + p.stdout + p.stderr)
if p.returncode:
    sys.stderr.write(p.stderr[-6000:])
    sys.exit('aapt failed, see ' + f'{AND}/aapt.log')
if nav_names:
    rj = os.path.join(o.gen, *o.package.split('.'), 'R.java')
    t = open(rj).read()
    xml = re.search(r'public static final class xml \{(.*?)\n    \}', t, re.S).group(1)
    alias = ''.join(l + '\n' for l in xml.split('\n') if re.search(r'int (%s)=' % '|'.join(nav_names), l))
    t = t.replace('public static final class xml {', 'public static final class navigation {\n' + alias + '    }\n    public static final class xml {', 1)
    open(rj, 'w').write(t)


def trim_r(path, keep):  # drop javadoc; keep only the symbols in keep (None = all)
    out, cls, skip_block = [], None, False
    lines = re.sub(r'/\*\*.*?\*/\s*\n', '', open(path).read(), flags=re.S).split('\n')
    for line in lines:
        m = re.match(r'\s+public static final class (\w+) \{', line)
        if m: cls = m.group(1)
        f = re.match(r'\s+public static (?:final )?int(?:\[\])? (\w+)\s*=', line)
        if f and keep is not None:
            skip_block = (cls, f.group(1)) not in keep
            if skip_block:
                if line.rstrip().endswith(';'): skip_block = False
                continue
        elif skip_block:
            if line.strip().endswith('};'): skip_block = False
            continue
        out.append(line)
    open(path, 'w').write('\n'.join(out))


new_attr = dict((n, int(v)) for n, v in re.findall(r'public static final int (\w+) = (-?\d+);',
    subprocess.run(['javap', '-constants', '-cp', o.android_jar, 'android.R$attr'], capture_output=True, text=True).stdout))


def readd_styleable_attrs(path):  # put dropped android:X back into int[] S and renumber S_* indices
    t = open(path).read()
    for s, names in dropped.items():
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % re.escape(s), t)
        if not m: continue
        old = [int(x, 16) for x in re.findall(r'0x[0-9a-f]+', m.group(2))]
        new = sorted(old + [new_attr[n] for n in names if n in new_attr])
        body = ''.join(('\n            ' if i % 4 == 0 else ' ') + '0x%08x,' % v for i, v in enumerate(new)).rstrip(',')
        t = t[:m.start(2)] + body + '\n        ' + t[m.end(2):]
        t = re.sub(r'(public static (?:final )?int %s_(\w+)\s*=\s*)(\d+);' % re.escape(s),
                   lambda f: f.group(1) + str(new.index(old[int(f.group(3))])) + ';', t)
        extra = ''.join(f'        public static final int {s}_android_{n} = {new.index(new_attr[n])};\n'
                        for n in sorted(names) if n in new_attr)
        t = t.replace(m.group(1), extra + '        ' + m.group(1).lstrip(), 1)
    open(path, 'w').write(t)


for rj in glob.glob(f'{o.gen}/**/R.java', recursive=True):
    readd_styleable_attrs(rj)
trim_r(os.path.join(o.gen, *o.package.split('.'), 'R.java'), None)
for name, d, pkg in aars:
    rj = os.path.join(o.gen, *pkg.split('.'), 'R.java')
    if pkg == o.package or not os.path.exists(rj): continue
    keep = set()
    if os.path.exists(f'{d}/R.txt'):
        for l in open(f'{d}/R.txt'):
            parts = l.split()
            if len(parts) >= 3: keep.add((parts[1], parts[2]))
    trim_r(rj, keep)
for d, pkg in stubs:  # keep the stand-in's own attrs, enum ids and styleables
    v = ''.join(open(f, encoding='utf-8').read() for f in glob.glob(f'{d}/res/values/*.xml'))
    keep = {('attr', a) for a in re.findall(r'<attr name="(\w+)"', v)} | {('id', e) for e in re.findall(r'<enum name="(\w+)"', v)}
    for s, body in re.findall(r'<declare-styleable name="(\w+)">(.*?)</declare-styleable>', v, re.S):
        keep |= {('styleable', s)} | {('styleable', f'{s}_{a}') for a in re.findall(r'<attr name="(\w+)"', body)}
    trim_r(os.path.join(o.gen, *pkg.split('.'), 'R.java'), keep)
for pkg in filter(None, o.skip_r.split(',')):  # hand-kept R.java for that package lives in src/main/java
    os.remove(os.path.join(o.gen, *pkg.split('.'), 'R.java'))

# ---- 4. Robolectric test config -----------------------------------------------------------------------
cfg = f'{T}/test-classes/com/android/tools/test_config.properties'
os.makedirs(os.path.dirname(cfg), exist_ok=True)
os.makedirs(f'{AND}/assets', exist_ok=True)
open(cfg, 'w').write(
    f'android_resource_apk={apk}\n'
    f'android_merged_manifest={os.path.abspath(o.manifest)}\n'
    f'android_merged_assets={AND}/assets\n'
    f'android_custom_package={o.package}\n')
print(f'android_prep: {len(aars)} aars, {len(extra)} R packages, {apk}')
