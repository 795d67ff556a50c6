/*
 * Registers the RFKeyMode enum with EnumMapping, along with a table of two one-byte wire codes, so
 * that fields of that type are converted through this table.
 */
package com.newland.me.codec;

import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtypex.serializer.EnumMapping;

/**
 *  <pre>
 *  用法：
 *   {@code @}ProtocolField(description="",index=1,serializer=RFKeyModeMapping.class)
 *   RFKeyMode rFKeyMode ;
 *   </pre>
 *
 */
public class RFKeyModeMapping extends EnumMapping {

	public RFKeyModeMapping() {
		super(RFKeyMode.class, new byte[][]{{0x60}, {0x61}});
	}
}
