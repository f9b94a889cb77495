/*
 * Pairs a public, mutable string value with an index and the LoginManager given at construction;
 * the index and the parent are package-visible.
 */
package co.kr.braterex.youfirsttab.manager;

import co.kr.braterex.youfirsttab.module.Login.LoginManager;

public class AccountItem
{
    final LoginManager parent;
    int index;
    public String value;

    public AccountItem(LoginManager parent, int index, String value)
    {
        this.parent = parent;
        this.index = index;
        this.value = value;
    }

    public String getValue()
    {
        return this.value;
    }

    public int getIndex()
    {
        return this.index;
    }
}
