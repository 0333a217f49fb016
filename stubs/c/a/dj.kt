// Stand-in for the obfuscated coroutines annotation c.a.dj (no served owner), which marks
// app.coroutines.withTestContext as an obsolete coroutines API.
package c.a

annotation class dj
