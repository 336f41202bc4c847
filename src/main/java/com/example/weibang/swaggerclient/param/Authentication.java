package com.example.weibang.swaggerclient.param;

import com.example.weibang.swaggerclient.Pair;

import java.util.List;
import java.util.Map;

/**
 * Each implementation decides which of the two collections it writes into, and may write into
 * neither.
 */
public interface Authentication {
  /**
   * Adds this parameter to either the query parameters or the header parameters.
   */
  void applyToParams(List<Pair> queryParams, Map<String, String> headerParams);
}
