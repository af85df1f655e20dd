/*
 * Wraps the single carrier object found under the JSON key carrier.
 */
package vm.bus.model;

import com.google.gson.annotations.SerializedName;

public class CarrierResponse {
	
	@SerializedName("carrier")
	Carrier mCarrier;

	public Carrier getCarrier() {
		return mCarrier;
	}

	public void setCarrier(Carrier carrier) {
		this.mCarrier = carrier;
	}

}
