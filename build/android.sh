#!/usr/bin/env bash
# Prepares what Maven cannot: unzips the AARs of the dependency graph onto the class paths,
# links the app's and the AARs' resources with Debian's aapt into target/resources.ap_, generates R
# and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

# AARs: main ones onto the main class path, test-only ones onto the test class path.
for aar in $T/aar-files/all/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$T/aar/$name
  [ -d "$dest" ] && continue
  mkdir -p "$dest"
  unzip -qq -o "$aar" -x 'jni/*' 'prefab/*' 'headers/*' -d "$dest"
  out=$T/classes
  [ -f "$T/aar-files/main/$name.aar" ] || out=$T/test-classes
  for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out"
  done
  # aapt v1 rejects the short <id name="x"/> form.
  if [ -d "$dest/res" ]; then
    find "$dest/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
done

# npm libraries compiled in as autolinking does (package.json); .ci/run installs them too.
[ -d node_modules/react-native-code-push ] || npm install --no-audit --no-fund --ignore-scripts >/dev/null
# What react-native-code-push's codepush.gradle adds to the app: the APK build time as a string.
mkdir -p $T/res-gen/values
printf '<resources><string name="CODE_PUSH_APK_BUILD_TIME">"%s"</string></resources>\n' "$(date +%s%3N)" > $T/res-gen/values/codepush.xml

# Resources: app res + AAR res, one resource table, R for the app and every AAR package.
res_args=(-S src/main/res -S $T/res-gen)
pkgs=()
for dest in $T/aar/*/; do
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then
    res_args+=(-S "$dest/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -1)
    case "$p" in
      ""|com.obmevan.obmevan|androidx.coordinatorlayout|com.galneno.RNProgressHUB|com.google.accompanist.drawablepainter) ;;
      *) pkgs+=("$p") ;;
    esac
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" com.cybevex | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I $T/aapt/android-all.jar -F $T/resources.ap_ -J $T/generated-sources/r \
  --extra-packages "$extra"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.obmevan.obmevan
PROPS
