/*
 * Supplies page views by tag; NavPageEntry calls getContentView with its tag.
 */
package com.lormeza.base.nav;

public abstract interface ContentViewProvider
{
  public abstract NavContentView getContentView(String paramString);

  public abstract NavContentView buildContentView(String paramString);
}
