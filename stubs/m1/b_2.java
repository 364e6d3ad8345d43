package m1;

/** Stand-in for a Play Games saved-game snapshot, not the real service. */
public class b_2 {
}
