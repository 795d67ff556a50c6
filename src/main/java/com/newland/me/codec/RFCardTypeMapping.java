/*
 * Registers the RFCardType enum with EnumMapping, along with a table of three one-byte wire codes,
 * so that fields of that type are converted through this table.
 */
package com.newland.me.codec;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.serializer.EnumMapping;

/**
 *  <pre>
 *  用法：
 *   {@code @}ProtocolField(description="",index=1,serializer=RFCardTypeMapping.class)
 *   RFCardType rFCardType ;
 *   </pre>
 *
 */
public class RFCardTypeMapping extends EnumMapping {

	public RFCardTypeMapping() {
		super(RFCardType.class, new byte[][]{{10}, {11}, {12}});
	}
}
