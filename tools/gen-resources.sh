#!/bin/bash
# Unpacks the AARs (one folder each under target/aars, test scope under target/test-aars), puts their
# classes into target/classes (test-classes), and makes R for com.zallefen.fastin and for every AAR
# package, with target/resources.ap_, using Debian's aapt v1 (BUILD.md points 4 and 5).
set -e
cd "$(dirname "$0")/.."
unpack() { # files-dir aars-dir classes-dir
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"
    if [ -d "$d" ] || [ -d "target/aars/$(basename "$d")" ]; then continue; fi
    mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$3" && jar xf "$OLDPWD/$j"); fi
    done
  done
}
unpack target/aar-files target/aars target/classes
unpack target/test-aar-files target/test-aars target/test-classes
rm -rf target/classes/META-INF target/test-classes/META-INF
res=() pkgs=()
for d in target/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p target/generated-sources/r
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
