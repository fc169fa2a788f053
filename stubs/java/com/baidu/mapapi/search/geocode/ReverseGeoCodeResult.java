// Stand-in for the Baidu map SDK's reverse geocode result (the SDK is not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	final AddressComponent address = new AddressComponent();

	public AddressComponent getAddressDetail() {
		return address;
	}

	public static class AddressComponent {
		public String city;
	}
}
