#!/usr/bin/env bash
# Run by Maven in generate-sources. Jetifies the two AARs that still name the old support
# library, unpacks every AAR's classes into target/classes (test-only AARs into
# target/test-classes), links all resources with Debian's aapt into R and resources.ap_, and
# writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
main=$(tr ':' '\n' < "$T/aar-main.txt" | grep . || true)
test_only=$(comm -13 <(echo "$main" | sort) <(tr ':' '\n' < "$T/aar-test.txt" | grep . | sort))

jet=()
for a in $main; do
  case "$a" in *material-dialogs*|*materialprogressbar*) jet+=("$a" "$T/aar/jetified-$(basename "$a")");; esac
done
if [ ! -f "$T/aar/.jetified" ]; then
  mvn -q -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile="$T/jetifier-cp.txt"
  java -cp "$(cat "$T/jetifier-cp.txt")" build/Jetify.java "${jet[@]}"
  touch "$T/aar/.jetified"
fi

unpack() { # aar, classes dir; prints the unpacked folder
  local dir="$T/aar/$(echo "$1" | sed 's|.*/repository/||; s|/|_|g')"
  if [ ! -d "$dir" ]; then
    local src="$1"
    case "$1" in *material-dialogs*|*materialprogressbar*) src="$T/aar/jetified-$(basename "$1")";; esac
    mkdir -p "$dir" && unzip -q -o "$src" -d "$dir"
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x "META-INF/*" 2>/dev/null || true; done
  echo "$dir"
}

res=() packages=()
for a in $main; do
  dir=$(unpack "$a" "$T/classes")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for a in $test_only; do unpack "$a" "$T/test-classes" > /dev/null; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_" | grep -v 'nothing matches overlay' || true
[ -f "$T/resources.ap_" ]

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
