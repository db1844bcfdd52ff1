// Stand-in for the V2Ray library (not served): the app only names this class in its log lines.
package v2raycore;

public final class V2rayCoreRunner {}
