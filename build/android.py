#!/usr/bin/env python3
"""The Android step of the Maven build (generate-sources), what the Android Gradle plugin would do:

1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}, and puts the classes of each
   (classes.jar and libs/*.jar) into target/classes, or target/test-classes for test-only AARs;
2. makes the AARs' resources readable for Debian's aapt (Android 10): aapt2's <id name=""/> syntax, attributes
   defined by two libraries (support and androidx), and the support library's own copies of files that androidx
   ships under the same names (renamed to <name>_support, and the support packages' R pointed at them);
3. runs aapt once: R.java for the app, its other R packages and every AAR package, and target/resources.ap_,
   the resource apk that Robolectric loads.

Usage: android.py <project dir> <target dir> <framework-res.apk>
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

# The project's own R packages besides the manifest's.
OWN_PACKAGES = ['com.evrovan.wificallingmidlibrary', 'com.evrovan.ebauth', 'com.evrovan.ebjar']
FILE_TYPES = ('anim', 'animator', 'color', 'drawable', 'font', 'interpolator', 'layout', 'menu', 'mipmap', 'raw',
              'transition', 'xml')


def package_of(manifest):
    with open(manifest, encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def unzip_classes(jar, out):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('.class') and not name.startswith('META-INF/'):
                z.extract(name, out)


def signature(paths):
    h = hashlib.sha1()
    for p in paths:
        for root, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in sorted(files):
                full = os.path.join(root, f)
                h.update(('%s %d %d\n' % (full, os.path.getsize(full), os.path.getmtime(full))).encode())
    return h.hexdigest()


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def write(path, text):
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def values_files(res):
    for d in sorted(os.listdir(res)):
        if d == 'values' or d.startswith('values-'):
            for f in sorted(os.listdir(os.path.join(res, d))):
                if f.endswith('.xml'):
                    yield os.path.join(res, d, f)


ATTR = re.compile(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', re.S)
STYLEABLE = re.compile(r'<declare-styleable\b.*?</declare-styleable>', re.S)


def dedupe_attrs(path, defined):
    """Keeps the first definition of each attribute; later ones become references (or go, at top level)."""
    text = read(path)
    styleables = [m.span() for m in STYLEABLE.finditer(text)]

    def fix(m):
        name = re.search(r'name="([^"]+)"', m.group(1)).group(1)
        if ':' in name:
            return m.group(0)
        is_definition = 'format=' in m.group(1) or (m.group(3) or '').strip()
        inside = any(a <= m.start() < b for a, b in styleables)
        if name in defined:
            return '<attr name="%s"/>' % name if inside else ''
        if is_definition or not inside:
            defined.add(name)
        return m.group(0)

    new = ATTR.sub(fix, text)
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
    if new != text:
        write(path, new)


def res_files(res):
    """(type, name) -> list of (relative path) for file resources."""
    found = {}
    for d in sorted(os.listdir(res)):
        kind = d.split('-')[0]
        if kind in FILE_TYPES:
            for f in sorted(os.listdir(os.path.join(res, d))):
                found.setdefault((kind, f.split('.')[0]), []).append(os.path.join(d, f))
    return found


def main():
    base, target, framework = sys.argv[1:4]
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    app_res = os.path.join(base, 'src/main/res')
    assets = os.path.join(base, 'src/main/assets')
    aar_dirs = {scope: os.path.join(target, 'aar', scope) for scope in ('main', 'test')}
    gen = os.path.join(target, 'generated-sources/r')
    apk = os.path.join(target, 'resources.ap_')
    stamp = os.path.join(target, 'android.stamp')
    sig = signature([os.path.abspath(__file__), manifest, app_res, assets, aar_dirs['main'], aar_dirs['test']])
    if os.path.exists(stamp) and read(stamp) == sig and os.path.exists(apk):
        print('android.py: resources are up to date')
        return

    work = os.path.join(target, 'aar/x')
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    main_aars = sorted(os.listdir(aar_dirs['main']))
    test_aars = [a for a in sorted(os.listdir(aar_dirs['test'])) if a not in main_aars]
    libs = []  # (package, res dir) of main AARs
    for scope, names in (('main', main_aars), ('test', test_aars)):
        for name in names:
            out = os.path.join(work, name[:-4])
            with zipfile.ZipFile(os.path.join(aar_dirs[scope], name)) as z:
                z.extractall(out)
            classes = os.path.join(target, 'classes' if scope == 'main' else 'test-classes')
            jars = [os.path.join(out, 'classes.jar')]
            if os.path.isdir(os.path.join(out, 'libs')):
                jars += [os.path.join(out, 'libs', j) for j in sorted(os.listdir(os.path.join(out, 'libs')))]
            for jar in jars:
                if os.path.exists(jar):
                    unzip_classes(jar, classes)
            if scope == 'main':
                res = os.path.join(out, 'res')
                libs.append((package_of(os.path.join(out, 'AndroidManifest.xml')),
                             res if os.path.isdir(res) and os.listdir(res) else None))

    # androidx and the others before the support library: with several -S, the first given wins.
    def is_support(pkg):
        return pkg.startswith('android.support') or pkg.startswith('android.arch')
    libs.sort(key=lambda lib: is_support(lib[0]))
    res_dirs = [r for _, r in libs if r]

    defined = set()
    for res in ([app_res] if os.path.isdir(app_res) else []) + res_dirs:
        for path in values_files(res):
            if res == app_res:
                defined.update(re.findall(r'<attr\s+name="([^":]+)"[^>]*format=', read(path)))
            else:
                dedupe_attrs(path, defined)

    # Files that androidx and the support library both ship, with different content.
    others = {}
    for pkg, res in libs:
        if res and not is_support(pkg):
            for key, rels in res_files(res).items():
                for rel in rels:
                    others.setdefault(rel, os.path.join(res, rel))
    support_res = [res for pkg, res in libs if res and is_support(pkg)]
    renamed = set()
    for res in support_res:
        for key, rels in res_files(res).items():
            for rel in rels:
                twin = others.get(rel)
                if twin and open(twin, 'rb').read() != open(os.path.join(res, rel), 'rb').read():
                    renamed.add(key)
    ref = re.compile(r'@(%s)/(\w+)\b' % '|'.join(FILE_TYPES))
    for res in support_res:
        for key, rels in res_files(res).items():
            if key in renamed:
                for rel in rels:
                    d, f = os.path.split(rel)
                    stem, ext = f.split('.', 1)
                    os.rename(os.path.join(res, rel), os.path.join(res, d, stem + '_support.' + ext))
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    path = os.path.join(root, f)
                    text = read(path)
                    new = ref.sub(lambda m: '@%s/%s_support' % m.groups() if m.groups() in renamed else m.group(0),
                                  text)
                    if new != text:
                        write(path, new)

    app_package = package_of(manifest)
    extra = []
    for pkg in OWN_PACKAGES + [p for p, _ in libs]:
        if pkg != app_package and pkg not in extra:
            extra.append(pkg)
    os.makedirs(gen, exist_ok=True)
    symbols = os.path.join(target, 'aapt')
    os.makedirs(symbols, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework]
    for res in ([app_res] if os.path.isdir(app_res) else []) + res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--extra-packages', ':'.join(extra), '-J', gen, '--output-text-symbols', symbols, '-F', apk]
    subprocess.run(cmd, check=True)

    # The support packages' R point at the support library's own copies.
    for pkg, _ in libs:
        if is_support(pkg):
            path = os.path.join(gen, pkg.replace('.', '/'), 'R.java')
            text = read(path)
            for kind, name in renamed:
                cls = re.search(r'public static final class %s \{(.*?)\n    \}' % kind, text, re.S)
                value = re.search(r'\b%s_support=(0x[0-9a-f]+);' % name, cls.group(1)).group(1)
                body = re.sub(r'\b(%s)=0x[0-9a-f]+;' % name, r'\1=%s;' % value, cls.group(1))
                text = text[:cls.start(1)] + body + text[cls.end(1):]
            write(path, text)
    write(stamp, sig)
    print('android.py: %d AARs, %d support files renamed, R for %d packages' % (
        len(main_aars) + len(test_aars), len(renamed), len(extra) + 1))


if __name__ == '__main__':
    main()
