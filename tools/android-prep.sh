#!/usr/bin/env bash
# Android glue for the plain Maven build (run by exec-maven-plugin in generate-sources).
#   1. unpacks every AAR that dependency:build-classpath listed in target/android/aars-{main,test}.txt
#   2. copies their classes.jar (and libs/*.jar) into target/classes (main AARs) or target/test-classes (test AARs)
#   3. runs Debian's aapt over src/main/res plus every main AAR's res/: R.java for the app and for each
#      library package (same merged ids), and target/android/resources.ap_ (compiled resources + assets)
#   4. writes target/android/test-config/com/android/tools/test_config.properties for Robolectric
# Needs: apt-get install -y aapt android-framework-res   (and unzip)
set -euo pipefail

usage="usage: android-prep.sh BASEDIR BUILDDIR LOCAL_REPOSITORY"
base=${1:?$usage}
build=${2:?$usage}
repo=${3:?$usage}
out=$build/android
gen=$build/generated-sources/r
manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
assets=$base/src/main/assets
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
apk=$out/resources.ap_

command -v aapt >/dev/null && [ -f "$framework" ] ||
  { echo "android-prep: needs Debian's aapt and $framework (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: needs unzip" >&2; exit 1; }

# unpack LIST CLASSES_DIR: unpack each AAR of LIST (colon-separated paths) and merge its classes into CLASSES_DIR;
# sets DIRS to the unpacked folders, in Maven's class path order (dependents before their dependencies).
unpack() {
  local list=$1 classes=$2 aar dir jar
  DIRS=()
  # another set of AARs than last time (a version changed): start CLASSES_DIR afresh, javac refills it
  if ! cmp -s "$list" "$list.done"; then rm -rf "$classes"; fi
  mkdir -p "$classes"
  for aar in $(tr ':' ' ' < "$list"); do
    # <repo>/<group path>/<artifactId>/<version>/<file>.aar -> target/android/aar/<groupId>_<artifactId>_<version>
    dir=$out/aar/$(awk -F/ '{g=$1; for (i=2; i<=NF-3; i++) g=g "." $i; print g "_" $(NF-2) "_" $(NF-1)}' <<< "${aar#"$repo"/}")
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      touch "$dir/.unpacked"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # -u: only what is missing or newer, so warm builds cost next to nothing
      if [ -f "$jar" ]; then unzip -q -o -u "$jar" -d "$classes"; fi
    done
    DIRS+=("$dir")
  done
  cp "$list" "$list.done"
}

unpack "$out/aars-test.txt" "$build/test-classes"
unpack "$out/aars-main.txt" "$build/classes"

# aapt: app res first (highest priority), then each library's res in class path order.
resargs=(-S "$res")
pkgs=()
# R classes that the libraries' bytecode refers to, e.g. android/support/v7/appcompat/R$styleable
used=$(for dir in "${DIRS[@]}"; do if [ -f "$dir/classes.jar" ]; then unzip -p "$dir/classes.jar"; fi; done |
       grep -aoE '[A-Za-z0-9_/]+/R[$]' | sort -u || true)
for dir in "${DIRS[@]}"; do
  # ANDROID_SKIP_RES: optional regex of <groupId>_<artifactId>_<version> whose res/ aapt must not read
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] &&
     ! [[ -n "${ANDROID_SKIP_RES:-}" && "${dir##*/}" =~ $ANDROID_SKIP_RES ]]; then resargs+=(-S "$dir/res"); fi
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  # an R class per library package that its code uses (aapt writes the merged ids into each)
  if [ -n "$pkg" ] && grep -qxF "${pkg//.//}/R\$" <<< "$used"; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd: -)
assetargs=() watch=("$manifest" "$res")
if [ -d "$assets" ]; then assetargs=(-A "$assets"); watch+=("$assets"); fi

# Skip aapt when nothing it reads changed since the last run (keeps R.java's timestamp, so javac stays incremental).
sig="$*|${resargs[*]}|$extra"
if [ -f "$apk" ] && [ -d "$gen" ] && [ "$(cat "$out/aapt.sig" 2>/dev/null)" = "$sig" ] &&
   [ -z "$(find "${watch[@]}" -newer "$apk" -print -quit)" ]; then
  :
else
  rm -rf "$gen" && mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" "${resargs[@]}" "${assetargs[@]}" \
    -I "$framework" \
    -J "$gen" -F "$apk.tmp" \
    ${extra:+--extra-packages "$extra"}
  mv "$apk.tmp" "$apk"
  echo "$sig" > "$out/aapt.sig"
fi

# Robolectric 4.18 reads this from the test class path (surefire additionalClasspathElements).
mkdir -p "$out/test-config/com/android/tools"
cat > "$out/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
EOF
