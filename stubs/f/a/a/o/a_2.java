// Stand-in for the file downloader library's (obfuscated) interface a_2: an empty marker interface.
package f.a.a.o;

public interface a_2 {
}
