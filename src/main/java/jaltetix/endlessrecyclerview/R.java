package jaltetix.endlessrecyclerview;

public final class R {
}
