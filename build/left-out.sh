#!/bin/bash
# Remakes left-out.txt: starts from the lines that stay out for good ("duplicate of the library"),
# then compiles, puts every file with an error on the list with its first error, and repeats until
# the build is green.   build/left-out.sh [BUILD_DIR] [LIST]
root="$(cd "$(dirname "$0")/.." && pwd)"
B=$(realpath -m "${1:-$root/target}"); L=$(realpath -m "${2:-$root/left-out.txt}")
cd "$root"
grep -P "\tduplicate of the library" "$L" > "$L.keep" || true; mv "$L.keep" "$L"
for i in $(seq 1 40); do
  mvn -q compile -Dbuild.dir="$B" -Dleft.out="$L" > "$B.log" 2>&1 && { echo "green after $i; $(wc -l < "$L") files left out"; exit 0; }
  python3 - "$B" "$L" <<'PY' || exit 1
import re, sys
B, L = sys.argv[1], sys.argv[2]
log = re.sub(r'\x1b\[[0-9;]*m', '', open(B + '.log', errors='replace').read())
seen = {}
for m in re.finditer(re.escape(B) + r'/build-src/(\S+?\.(?:kt|java))[:\[](?:\d+[:,]\d+\]?)?\s*(?:error:)?\s*(.*)', log):
    seen.setdefault(m.group(1), m.group(2).strip()[:150])
have = {l.split('\t')[0] for l in open(L).read().splitlines()}
new = [f"{f}\tdoes not compile yet: {msg}" for f, msg in sorted(seen.items()) if f not in have]
if not new:
    print(log[-4000:]); sys.exit(1)
open(L, 'a').write(''.join(n + '\n' for n in new))
PY
done
