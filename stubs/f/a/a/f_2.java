// Stand-in for the file downloader library's (obfuscated) configuration f_2 and its builder b_2.
package f.a.a;

import android.content.Context;

public class f_2 {
    private final String downloadDir;
    private final int threadCount;
    private final int retryCount;
    private final boolean debug;
    private final int connectTimeoutMillis;

    private f_2(b_2 builder) {
        this.downloadDir = builder.downloadDir;
        this.threadCount = builder.threadCount;
        this.retryCount = builder.retryCount;
        this.debug = builder.debug;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
    }

    public static class b_2 {
        private String downloadDir;
        private int threadCount = 1;
        private int retryCount;
        private boolean debug;
        private int connectTimeoutMillis;

        public b_2(Context context) {
        }

        public b_2 a(String downloadDir) {
            this.downloadDir = downloadDir;
            return this;
        }

        public b_2 c(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public b_2 b_5(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public b_2 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public b_2 a_6(int connectTimeoutMillis) {
            this.connectTimeoutMillis = connectTimeoutMillis;
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
