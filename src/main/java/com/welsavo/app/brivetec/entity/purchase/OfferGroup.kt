/*
 * Declares OfferGroup as a class with no properties or members.
 */
package com.welsavo.app.brivetec.entity.purchase

class OfferGroup
