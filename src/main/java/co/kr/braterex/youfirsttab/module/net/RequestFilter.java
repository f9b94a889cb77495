/*
 * Predicate that decides whether a given NetRequest is accepted.
 */
package co.kr.braterex.youfirsttab.module.net;

public interface RequestFilter {
    public boolean accept(NetRequest request);
}
