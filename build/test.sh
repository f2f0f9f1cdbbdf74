#!/bin/bash
# Builds the app and runs its tests on a clean machine: installs Debian's aapt, the framework
# resources it compiles against, Maven, a JDK and unzip when they are missing, then runs `mvn test`.
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v mvn >/dev/null \
    || ! command -v javac >/dev/null || ! command -v unzip >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res maven default-jdk-headless unzip >/dev/null
fi
mvn -B -q test "$@"
