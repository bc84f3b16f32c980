/*
 * Declares no members, so it carries only what BaseEntity defines.
 */
package com.sydaria.bean.message;

import com.sydaria.bean.BaseEntity;

public class AtEntity extends BaseEntity {

}
