#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources.

1. Unpacks every AAR that dependency:build-classpath listed and explodes its classes.jar and libs/*.jar
   into target/classes (AARs only the tests bring go into target/test-classes).
2. Rewrites the AARs' res/ where Debian's aapt (v1, API 29 framework) refuses it.
3. Runs aapt: R.java for com.player.bear and every library package, and target/resources.ap_ for
   Robolectric; compiles the R classes with javac into target/classes.
4. Mirrors the in-build Kotlin and Java sources into target/app-sources for kotlinc (the files left out
   of the build stay in src/main/java; see README.md).
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE, TARGET = sys.argv[1], sys.argv[2]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
EXCLUDED = sys.argv[3:]  # regular expressions of the source files left out of the build (pom.xml)


def read_list(name):
    path = os.path.join(TARGET, name)
    text = open(path).read().strip() if os.path.exists(path) else ''
    return [p for p in text.split(os.pathsep) if p]


def mirror_sources():
    src = os.path.join(BASE, 'src', 'main', 'java')
    out = os.path.join(TARGET, 'app-sources')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if not f.endswith(('.kt', '.java')) or any(re.search(p, rel) for p in EXCLUDED):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.join(root, f), dest)


def explode_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n.endswith('module-info.class') or n.startswith('META-INF/versions'):
                continue
            z.extract(n, dest)


def rewrite_res(res):
    for d in list(os.listdir(res)):
        m = re.search(r'-v(\d+)$', d) or re.search(r'-v(\d+)-', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    files = glob.glob(os.path.join(res, '*', '*.xml'))
    macros = {}
    for f in files:
        t = open(f, encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', t, re.S):
            macros[name] = value.strip()
    for f in files:
        t = open(f, encoding='utf-8').read()
        o = t
        t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
        for _ in range(3):
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
        t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', t)
        t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        t = re.sub(r'\s+(android|app):lStar="[^"]*"', '', t)
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                   r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
        if '/layout' in os.path.dirname(f):
            t = t.replace('"@id/', '"@+id/')
        if t != o:
            open(f, 'w', encoding='utf-8').write(t)


def unpack(aar, classes):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(TARGET, 'aars', name)
    if not os.path.exists(os.path.join(dest, '.done')):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        if os.path.isdir(os.path.join(dest, 'res')):
            rewrite_res(os.path.join(dest, 'res'))
        open(os.path.join(dest, '.done'), 'w').close()
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.exists(jar):
            explode_jar(jar, classes)
    return dest


def main():
    mirror_sources()
    main_aars = read_list('aars-main.txt')
    all_aars = read_list('aars-all.txt')
    inputs = '\n'.join(main_aars + all_aars)
    res_dir = os.path.join(BASE, 'src', 'main', 'res')
    manifest = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
    for root, _, files in os.walk(res_dir):
        for f in sorted(files):
            p = os.path.join(root, f)
            inputs += '\n%s %d' % (p, os.path.getmtime(p))
    inputs += '\n%s %d' % (manifest, os.path.getmtime(manifest))
    stamp = os.path.join(TARGET, 'android.stamp')
    digest = hashlib.sha1(inputs.encode()).hexdigest()
    classes = os.path.join(TARGET, 'classes')
    if os.path.exists(stamp) and open(stamp).read() == digest and os.path.isdir(os.path.join(classes, 'com', 'player', 'bear')):
        return
    os.makedirs(classes, exist_ok=True)
    res_args, packages = ['-S', res_dir], []
    for aar in main_aars:
        dest = unpack(aar, classes)
        if os.path.isdir(os.path.join(dest, 'res')):
            res_args += ['-S', os.path.join(dest, 'res')]
        rtxt = os.path.join(dest, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(dest, 'AndroidManifest.xml')).read()).group(1)
            if pkg not in packages:
                packages.append(pkg)
    for aar in all_aars:
        if aar not in main_aars:
            unpack(aar, os.path.join(TARGET, 'test-classes'))
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    subprocess.check_call(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK]
                          + res_args + ['-J', gen, '--extra-packages', ':'.join(packages),
                                        '-F', os.path.join(TARGET, 'resources.ap_')])
    r_files = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
    subprocess.check_call(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-d', classes] + r_files)
    open(stamp, 'w').write(digest)


if __name__ == '__main__':
    main()
