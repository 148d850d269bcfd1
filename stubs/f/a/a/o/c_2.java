// Stand-in for the file downloader library's (obfuscated) download listener c_2: an empty interface; never called.
package f.a.a.o;

public interface c_2 {
}
