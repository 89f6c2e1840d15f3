package ind.yuduo.exambooster;

public final class BuildConfig {

    public static final boolean DEBUG = false;
}
