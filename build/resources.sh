#!/bin/bash
# Compiles src/main/res with the res/ of each library AAR through Debian's aapt (v1), writes the R
# classes of the app and of each library package, and hands the resource apk, the manifest and the
# assets to Robolectric through com/android/tools/test_config.properties.
# aapt v1 can't read some newer library res as shipped; each copy is rewritten first:
# <id name> becomes <item type="id">, android: attrs lose their format, android:lStar (API 31) goes,
# "@id/ in layouts becomes "@+id/, and -v30 and newer folders are left out.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
libres="$target/lib-res"
gen="$target/generated-sources/r"
stamp="$target/resources.stamp"
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$base/build" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf "$libres" "$gen"
mkdir -p "$libres" "$gen"
dirs=()
packages=()
rtxt=()
for aar in "$target"/aar/*/; do
  name="$(basename "$aar")"
  case "$name" in material-1.*|monitor-*) continue;; esac
  [ -s "$aar/R.txt" ] || continue
  rtxt+=("$aar/R.txt")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$libres/$name"
  find "$libres/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
  find "$libres/$name" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr name="android:lStar"\s*/>##g' {} +
  find "$libres/$name" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  dirs+=(-S "$libres/$name")
done
# aapt v1 with public ids finds no id for an attr's enum or flag value unless it is declared.
mkdir -p "$libres/_enum-ids/values"
{ echo '<resources>'
  cat "$libres"/*/values/*.xml | grep -oE '<(enum|flag) name="[^"]*"' | sed -E 's/.*name="([^"]*)"/  <item type="id" name="\1"\/>/' | sort -u
  echo '</resources>'; } > "$libres/_enum-ids/values/ids.xml"
dirs+=(-S "$libres/_enum-ids")
# aapt v1 drops a library entry that finds no free number below the highest public one of its
# type: one more public entry per type, past room for all of them, makes that room.
room="$libres/_room"
mkdir -p "$room/values"
cat "${rtxt[@]}" | awk '$2 != "styleable" {print $2, $3}' | sort -u | awk '{n[$1]++; if (!($1 in f)) f[$1] = $2} END {for (t in n) print t, n[t], f[t]}' > "$room/counts"
awk -v room="$room" '
  FNR == NR { count[$1] = $2; first[$1] = $3; next }
  match($0, /type="[a-z]+"/) {
    t = substr($0, RSTART + 6, RLENGTH - 7)
    match($0, /id="0x[0-9a-f]+"/); id = substr($0, RSTART + 6, 8)
    v = 0; for (i = 1; i <= 8; i++) v = v * 16 + index("0123456789abcdef", substr(id, i, 1)) - 1
    if (v > max[t]) max[t] = v
    used[int(v / 65536) % 256] = 1
  }
  END {
    print "<resources>" > room "/values/public.xml"
    print "<resources>" > room "/values/room.xml"
    # aapt v1 stops unless type 1 is attr or no type holds 1: a library type without a number
    # in public.xml gets a free one here, never 1.
    for (t in count) {
      if (t in max) continue
      for (id = 2; id in used; id++);
      used[id] = 1
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, first[t], id >> room "/values/public.xml"
      max[t] = 2130706432 + id * 65536
    }
    for (t in max) {
      if (!(t in count)) continue
      printf "  <public type=\"%s\" name=\"aapt_room\" id=\"0x%08x\"/>\n", t, max[t] + count[t] + 1 >> room "/values/public.xml"
      if (t == "attr") print "  <attr name=\"aapt_room\" format=\"string\"/>" >> room "/values/room.xml"
      else if (t == "style") print "  <style name=\"aapt_room\"/>" >> room "/values/room.xml"
      else if (t == "layout" || t == "anim" || t == "interpolator" || t == "animator" || t == "raw") print t > room "/files"
      else print "  <item type=\"" t "\" name=\"aapt_room\">" (t == "dimen" ? "0dp" : t == "bool" ? "false" : t == "integer" ? "0" : t == "id" ? "" : "#00000000") "</item>" >> room "/values/room.xml"
    }
    print "</resources>" >> room "/values/public.xml"
    print "</resources>" >> room "/values/room.xml"
  }' "$room/counts" "$base/src/main/res/values/public.xml"
for t in $(cat "$room/files" 2>/dev/null); do
  mkdir -p "$room/$t"
  case $t in
    layout) echo '<View xmlns:android="http://schemas.android.com/apk/res/android"/>' > "$room/$t/aapt_room.xml";;
    anim) echo '<alpha xmlns:android="http://schemas.android.com/apk/res/android"/>' > "$room/$t/aapt_room.xml";;
    interpolator) echo '<linearInterpolator xmlns:android="http://schemas.android.com/apk/res/android"/>' > "$room/$t/aapt_room.xml";;
    animator) echo '<objectAnimator xmlns:android="http://schemas.android.com/apk/res/android"/>' > "$room/$t/aapt_room.xml";;
    raw) echo > "$room/$t/aapt_room";;
  esac
done
rm -f "$room/counts" "$room/files"
dirs+=(-S "$room")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${dirs[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -F "$target/resources.ap_"
# core's ColorStateListInflaterCompat reads android:lStar's index, which the rewrite above dropped.
find "$gen" -name R.java -exec sed -i -E \
  's#^(\s*)public static final int ColorStateListItem_lStar ?= ?([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.driver
PROPS
touch "$stamp"
