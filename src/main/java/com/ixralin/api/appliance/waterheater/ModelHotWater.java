/*
 * Declares an ApplianceFieldBinder subclass with no fields. Its protected constructor allows
 * creation only from subclasses or this package.
 */
package com.ixralin.api.appliance.waterheater;

import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

public class ModelHotWater extends ApplianceFieldBinder {

	protected ModelHotWater(Appliance appliance) {
		super(appliance);
	}

}
