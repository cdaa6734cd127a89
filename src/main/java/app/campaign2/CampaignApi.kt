package app.campaign2

import app.model.voicecampaign.VoiceCampaign2
import Tk.r_2

interface CampaignApi {
  /**
   * Yields the voice campaign for the drama identified by dramaId.
   */
  fun fetchCampaign(dramaId: String): r_2<VoiceCampaign2>
}
