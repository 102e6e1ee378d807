package b4a.Pilote_TriporteurBT;

/** The process module that bluetoothasynchstream names; this app gives it no work. */
public class starter {
}
