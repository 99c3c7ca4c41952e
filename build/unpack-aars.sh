#!/bin/bash
# Takes classes.jar, res/, the manifest and R.txt out of each AAR that the build copied to $1, one
# folder an AAR, since Maven puts no AAR on a class path. The classes go into the build's output
# folder $2 (the test-only AAR into $3), which is on every class path of the build.
set -e
cd "$1"
mkdir -p "$2" "$3"
for aar in *.aar; do
  name="${aar%.aar}"
  if [ ! -f "$name/.done" ] || [ "$aar" -nt "$name/.done" ]; then
    rm -rf "$name" && mkdir -p "$name"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$name" 2>/dev/null || true
    touch "$name/.done"
  fi
  out="$2"; case "$name" in monitor-*) out="$3";; esac
  if [ -f "$name/classes.jar" ] && [ ! -f "$out/.aar-$name" ]; then
    unzip -qo "$name/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$out" || [ $? = 11 ]  # 11: only a manifest
    touch "$out/.aar-$name"
  fi
done
# What the build compiled before is removed, so that a class whose source is now on left-out.txt
# can't be found in its old form. The libraries' classes keep the dates their jars give them.
[ -f "$2/.unpacked" ] || touch "$2/.unpacked"
find "$2" -name '*.class' -newer "$2/.unpacked" -delete
