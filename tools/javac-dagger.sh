#!/bin/sh
# javac for the dagger-compile step: adds the class names of the Kotlin @Modules that tools/android_prep.py listed,
# so that Dagger writes their factories beside DaggerValvivik_HiltComponents_SingletonC.
JAVAC="${JAVA_HOME:+$JAVA_HOME/bin/}javac"
case "$1" in -version|--version|-fullversion) exec "$JAVAC" "$@" ;; esac
exec "$JAVAC" "$@" $(cat "$(dirname "$0")/../target/dagger-kotlin-modules.args")
