#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar: their classes go into target/classes, their
# resources are linked with the app's by Debian's aapt, which writes R for the app, for each AAR
# package and for every other package the sources import R from (one res/ tree, one R).
set -e
T=target
rm -rf $T/aar/x; mkdir -p $T/aar/x $T/aar-classes $T/classes $T/generated-sources/r
S="-S src/main/res"; P="com.zenroro.movie.android:com.zalnezo.ad.adapter:com.zalnezo.ad.common:com.bianxianmao.sdk"
P="$P:com.zalnezo.ads:com.lanvadex.custom.network:com.bravonor.game.adsdk:com.bravonor.gamesdk:com.lechuan.midunovel.view"
for a in $T/aar/*.aar; do
  d=$T/aar/x/$(basename $a .aar); mkdir -p $d
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/aar-classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-classes -x 'META-INF/*'; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    # aapt reads <item type="id"> where newer AARs write <id>
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
    S="$S -S $d/res"
  fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
cp -r $T/aar-classes/. $T/classes/
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay --extra-packages "$P" -M src/main/AndroidManifest.xml $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
