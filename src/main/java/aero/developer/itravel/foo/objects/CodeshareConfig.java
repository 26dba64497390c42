/*
 * Serializable wrapper around one RangeMap, which is null until set and printed by toString; any
 * stored RangeMap must itself be serializable.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class CodeshareConfig
  implements Serializable
{
  public static final long serialVersionUID = -4154565013593859759L;
  public RangeMap rangeMap = null;
  
  public RangeMap getRangeMap()
  {
    return rangeMap;
  }
  
  public void setRangeMap(RangeMap rangeMap)
  {
    this.rangeMap = rangeMap;
  }
  
  @Override
  public String toString()
  {
    return "CodeshareConfig [rangeMap=" + rangeMap + "]";
  }
}
