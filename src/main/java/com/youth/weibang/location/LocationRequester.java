package com.youth.weibang.location;

public class LocationRequester {
}
