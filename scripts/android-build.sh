#!/usr/bin/env bash
# The Android steps Maven has no plug-in for: unpacks the AARs that copy-dependencies put in target/aar-files
# onto the class path (target/classes), makes R for the app and for each library package that reads its own R,
# and the resource apk Robolectric loads, with Debian's aapt; then writes BuildConfig.
# Usage: scripts/android-build.sh <application id> <stand-in server base URL>
set -euo pipefail
app_id=$1
server_url=$2
cd "$(dirname "$0")/.."
target=target
unpacked=$target/aar
gen=$target/generated-sources/android
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes"

res_dirs=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads older resource syntax: rewrite what newer AARs use.
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g'
    find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_dirs[@]}" \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"

mkdir -p "$gen/${app_id//.//}"
cat > "$gen/${app_id//.//}/BuildConfig.java" <<EOF
package $app_id;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "$app_id";
    /** The base URL of the app backend, the conversion service and the event endpoint. */
    public static final String BASE_URL = "$server_url";
}
EOF
