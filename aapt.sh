#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in $1 (main/ and test/): their classes.jar and
# libs/*.jar go into the class folders, their res/ beside the app's into aapt, which writes the
# R classes into $2 and the resource package into $5.
set -euo pipefail
aars=$1 gen=$2 classes=$3 testClasses=$4 apk=$5
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$gen" "$classes" "$testClasses"
res=(-S "$here/src/main/res") packages=()
for scope in main test; do
  out=$classes; [ "$scope" = test ] && out=$testClasses
  for aar in "$aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      # a jar that holds only META-INF makes unzip exit 11
      unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
    done
    [ "$scope" = main ] || continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [[ " ${packages[*]-} " == *" $pkg "* ]] || packages+=("$pkg")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]-}")
aapt package -f -m --auto-add-overlay -M "$here/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$gen" -F "$apk"
