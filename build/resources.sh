#!/usr/bin/env bash
# Android half of the build, run by Maven in generate-sources. It unpacks the support AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes as an apk
# build would (the test-only AARs of target/aar-test into target/test-classes), and runs aapt on
# the app's resources and theirs. aapt writes R.java for the manifest's package and for each
# package below, and packs target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
packages=(com.selvivo.browser org.ellalor.account.redpack org.ellalor.account.red.lop
  org.ellalor.share org.ellalor.extlib org.solrirel.searchnotification
  org.solrirel.libexportedwebview com.fantasy.guide com.browser.newscenter com.ellalor.credit.ui
  com.weathersdk)
res=(-S src/main/res)
unpack() { # $1 = folder of .aar files, $2 = where their classes go
  for file in "$1"/*.aar; do
    local aar="${file%.aar}"
    rm -rf "$aar" && mkdir -p "$aar" "$2" && unzip -qo "$file" -d "$aar"
    unzip -qo "$aar/classes.jar" -d "$2"
    if [ "$2" = target/classes ]; then
      if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
      if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
      fi
    fi
  done
}
unpack target/aar target/classes
unpack target/aar-test target/test-classes
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F target/resources.ap_
