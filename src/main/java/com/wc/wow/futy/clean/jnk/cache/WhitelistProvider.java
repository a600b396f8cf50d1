/*
 * Returns a new mutable list holding one decoded entry on each call, so one caller's changes do
 * not reach another's.
 */
package com.wc.wow.futy.clean.jnk.cache;

import com.wc.wow.futy.clean.ads.core.util.XorDecoder;

import java.util.ArrayList;
import java.util.List;

public final class WhitelistProvider
{
  public static List<String> getWhitelist()
  {
    List<String> whitelist = new ArrayList<>();
    whitelist.add(XorDecoder.decode(""));
    return whitelist;
  }
}
