/*
 * Adds a stored API key, optionally prefixed, to the query list or the header map, as chosen by
 * its fixed location and name.
 */
package com.example.weibang.swaggerclient.param;

import com.example.weibang.swaggerclient.Pair;

import java.util.List;
import java.util.Map;

public class ApiKeyAuth implements Authentication {

  private final String location;
  private final String name;
  private String value;
  private String prefix;

  public ApiKeyAuth(String location, String name) {
    super();
    this.location = location;
    this.name = name;
  }

  public void setApiKey(String apiKey) {
    this.value = apiKey;
  }

  public void setApiKeyPrefix(String apiKeyPrefix) {
    this.prefix = apiKeyPrefix;
  }

  @Override
  public void applyToParams(List<Pair> queryParams, Map<String, String> headerParams) {

    if (value==null)
      return;

    // Nothing is added while no key is set; with prefix "Bearer" and key "abc" the value is
    // "Bearer abc", and any location besides query or header adds nothing.
    String message = prefix!=null? prefix+" "+value: value;
    if ("query".equals(location))
      queryParams.add(new Pair(name, message));
    else if ("header".equals(location))
      headerParams.put(name, message);
  }

}
