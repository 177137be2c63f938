package com.branoro.air.ui.carrier;

import com.branoro.air.ui.carrier.bean.CarrierCheckItemDetail;

/**
 * A self check item as the check screens show it: the same item as the cloud's.
 */
public class CarrierCheckItemDetailBean extends CarrierCheckItemDetail {
}
