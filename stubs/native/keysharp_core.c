/*
 * Stand-in for the native library KeySharp_Android_Core that com.eltenor.appiron.android.AppIronClient loads
 * before its own (the vendor's library can't be had). AppIronClient calls nothing in it directly: the stand-in
 * is an empty library so that the load succeeds. Built by pom.xml (process-classes) with gcc.
 */
