/*
 * Holds the settings handed by MQuicManager.setQuicConfig to a native client call, split into
 * three inner objects: client behaviour, transport parameters and congestion control. The
 * constructor creates all three together. Process-wide switches live in static fields, which
 * MQuicManager reads to pick a socket class and the client that receives this config. Every field
 * is public and every setter only assigns, so nothing here checks or clamps a value. Before doing
 * their work, the constructor and many setters ask the patch proxy whether a patch replaces them,
 * and return early if one does.
 */
package com.sankuai.meituan.mquic;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MQuicConfig {

  // Robust hot-patch hook; a patch may take over the methods that check it.
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The constructor fills these three fields. They are public and not final, so a caller can
   * replace them or set them to null.
   */
  public ClientCustomConfig clientCustomConfig;
  public TransportConfig transportConfig;
  public CongestionConfig congestionConfig;
  /**
   * MQuicManager.quicSocket tests quicClientV2Enable before quicImplV2Enable, so with both true it
   * returns MQuicSocketClientV2. With both false, the default, it returns MQuicSocketDefault.
   */
  public static boolean quicClientV2Enable = false;
  /**
   * Only quicSocket reads this flag. Config, switch and 0-RTT calls are routed by
   * quicClientV2Enable alone, so this flag never changes which native client receives them.
   */
  public static boolean quicImplV2Enable = false;
  public static boolean switchSocketCb = false;
  /**
   * It has no initialiser, so it starts at 0 like any static int.
   */
  public static int loopNum;

  /**
   * If a patch takes over construction, the early return skips the three allocations below. The
   * sub-config fields then stay null unless the patch fills them.
   */
  public MQuicConfig() {
    // The empty array matches the no-argument signature offered to the proxy.
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11338068)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11338068);
      return;
    }
    // These are inner (non-static) classes, so each instance is bound to this MQuicConfig. Code
    // outside needs an outer instance to create one, as in config.new TransportConfig().
    clientCustomConfig = new ClientCustomConfig();
    transportConfig = new TransportConfig();
    congestionConfig = new CongestionConfig();
  }

  /**
   * Client-side tuning values. Its setters assign directly and never consult the patch proxy.
   */
  public class ClientCustomConfig {
     public static ChangeQuickRedirect changeQuickRedirect;
     //------------quic config Start---------------
     public int max_write_pkt_cnt_;
     /**
      * The explicit zero initialisers here match Java's defaults. They change nothing, but they
      * show which fields start at zero on purpose.
      */
     public int connect_retry_interval_ = 0;
     public int connect_retry_count_ = 0;
     public int cwnd_init_open_ = 0;
     public boolean enable_report_connect_errno_;
     public boolean enable_jni_opt_;
     public boolean enable_log_send_errno_;
     public boolean enable_write_log_;
     public boolean enable_report_connect_trace_;
     public int pto_ratio_ = 0;
     public int disable_clear_cid_ = 0;
     public int abtest_index_ = 0;
     /**
      * This is the only field in this class with a non-zero default. A caller that never sets it
      * sends 1, not 0.
      */
     public int server_abtest_ = 1;

     /**
      * These three fields have no initialiser, so they start as false and 0.
      */
     public boolean enable_free_ECC_;
     public int psk_interval_;
     public int keep_alive_interval_;

    /**
     * Like every setter in this class, it stores any int as given, including negatives and zero.
     */
    public void setMax_write_pkt_cnt_(int max_write_pkt_cnt_) {

      this.max_write_pkt_cnt_ = max_write_pkt_cnt_;
    }

    public void setEnable_report_connect_errno_(boolean enable_report_connect_errno_) {
      this.enable_report_connect_errno_ = enable_report_connect_errno_;
    }

    public void setEnable_jni_opt_(boolean enable_jni_opt_) {
      this.enable_jni_opt_ = enable_jni_opt_;
    }

    public void setConnect_retry_interval_(int connect_retry_interval_) {
      this.connect_retry_interval_ = connect_retry_interval_;
    }

    public void setConnect_retry_count_(int connect_retry_count_) {
      this.connect_retry_count_ = connect_retry_count_;
    }

    public void setEnable_log_send_errno_(boolean enable_log_send_errno_) {
      this.enable_log_send_errno_ = enable_log_send_errno_;
    }

    public void setEnable_write_log_(boolean enable_write_log_) {
      this.enable_write_log_ = enable_write_log_;
    }

    public void setEnable_report_connect_trace_(boolean enable_report_connect_trace_) {
      this.enable_report_connect_trace_ = enable_report_connect_trace_;
    }

    public void setCwnd_init_open_(int cwnd_init_open_) {
      this.cwnd_init_open_ = cwnd_init_open_;
    }

    public void setPto_ratio_(int pto_ratio_) {
      this.pto_ratio_ = pto_ratio_;
    }

    public void setDisable_clear_cid_(int disable_clear_cid_) {
      this.disable_clear_cid_ = disable_clear_cid_;
    }

    public void setAbtest_index_(int abtest_index_) {
      this.abtest_index_ = abtest_index_;
    }

    public void setServer_abtest_(int server_abtest_) {
      this.server_abtest_ = server_abtest_;
    }

    public void setEnable_free_ECC_(boolean enable_free_ECC_) {
      this.enable_free_ECC_ = enable_free_ECC_;
    }

    public void setPsk_interval_(int psk_interval_) {
      this.psk_interval_ = psk_interval_;
    }

    public void setKeep_alive_interval_(int keep_alive_interval_) {
      this.keep_alive_interval_ = keep_alive_interval_;
    }

    //------------quic config End---------------
  }

  /**
   * Transport parameters with long-sized limits and timeouts. Each long setter boxes its argument
   * and gives the patch proxy first refusal. The two boolean setters assign directly.
   */
  public class TransportConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The long fields default to 0 until their setters run. The class itself supplies no non-zero
     * defaults.
     */
    public long initial_max_streams_bidi_;
    public long initial_max_streams_uni_;
    public long initial_max_data_;
    public long initial_max_stream_data_bidi_local_;
    public long initial_max_stream_data_bidi_remote_;
    public long initial_max_stream_data_uni_;
    public long max_idle_timeout_;
    public boolean disable_active_migration_;
    public long max_ack_delay_;
    public long active_connection_id_limit_;
    public boolean enable_0_rtt_;

    public void setInitial_max_streams_bidi_(long initial_max_streams_bidi_) {
      // The primitive is boxed into a Long so it can travel in the Object[] the proxy receives. A
      // patch sees the value as a Long.
      Object[] args = {new Long(initial_max_streams_bidi_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 275994)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 275994);
        // When a patch handles the call, this return skips the assignment below. The field keeps
        // its previous value unless the patch itself sets it.
        return;
      }
      this.initial_max_streams_bidi_ = initial_max_streams_bidi_;
    }

    public void setInitial_max_streams_uni_(long initial_max_streams_uni_) {
      Object[] args = {new Long(initial_max_streams_uni_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4148979)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4148979);
        return;
      }
      this.initial_max_streams_uni_ = initial_max_streams_uni_;
    }

    public void setInitial_max_data_(long initial_max_data_) {
      Object[] args = {new Long(initial_max_data_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13341752)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13341752);
        return;
      }
      this.initial_max_data_ = initial_max_data_;
    }

    public void setInitial_max_stream_data_bidi_local_(long initial_max_stream_data_bidi_local_) {
      Object[] args = {new Long(initial_max_stream_data_bidi_local_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12742384)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12742384);
        return;
      }
      this.initial_max_stream_data_bidi_local_ = initial_max_stream_data_bidi_local_;
    }

    public void setInitial_max_stream_data_bidi_remote_(long initial_max_stream_data_bidi_remote_) {
      Object[] args = {new Long(initial_max_stream_data_bidi_remote_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9691195)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9691195);
        return;
      }
      this.initial_max_stream_data_bidi_remote_ = initial_max_stream_data_bidi_remote_;
    }

    public void setInitial_max_stream_data_uni_(long initial_max_stream_data_uni_) {
      Object[] args = {new Long(initial_max_stream_data_uni_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11114698)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11114698);
        return;
      }
      this.initial_max_stream_data_uni_ = initial_max_stream_data_uni_;
    }

    public void setMax_idle_timeout_(long max_idle_timeout_) {
      Object[] args = {new Long(max_idle_timeout_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13653000)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13653000);
        return;
      }
      this.max_idle_timeout_ = max_idle_timeout_;
    }

    /**
     * Unlike the long setters, this one never consults the patch proxy.
     */
    public void setDisable_active_migration_(boolean disable_active_migration_) {
      this.disable_active_migration_ = disable_active_migration_;
    }

    public void setMax_ack_delay_(long max_ack_delay_) {
      Object[] args = {new Long(max_ack_delay_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4293957)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4293957);
        return;
      }
      this.max_ack_delay_ = max_ack_delay_;
    }

    public void setActive_connection_id_limit_(long active_connection_id_limit_) {
      Object[] args = {new Long(active_connection_id_limit_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4233909)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4233909);
        return;
      }
      this.active_connection_id_limit_ = active_connection_id_limit_;
    }

    /**
     * This is the only getter across the three sub-config classes. Every other field is read
     * straight from its public field.
     */
    public boolean isEnable_0_rtt_() {
      return enable_0_rtt_;
    }

    public void setEnable_0_rtt_(boolean enable_0_rtt_) {
      this.enable_0_rtt_ = enable_0_rtt_;
    }
  }

  /**
   * Congestion-control settings. The int setters assign directly. The long setters (init_cwnd_,
   * ack_thresh_, max_udp_payload_size_, initial_rtt_) first route through the patch proxy, as in
   * TransportConfig.
   */
  public class CongestionConfig {
     public static ChangeQuickRedirect changeQuickRedirect;
     public int cc_algo_;
     public int use_adaptive_reorder_threshold_;
     /**
      * Unlike its neighbours, this name has no trailing underscore, and its setter follows the
      * same spelling.
      */
     public int use_min_rtt_expire;
     public long init_cwnd_;
     public long ack_thresh_;
     public long max_udp_payload_size_;
     public int use_app_limit_;
     public long initial_rtt_;
     public int use_dynamic_switch_cc_algo_;

    public void setCc_algo_(int cc_algo_) {
      this.cc_algo_ = cc_algo_;
    }

    public void setUse_adaptive_reorder_threshold_(int use_adaptive_reorder_threshold_) {
      this.use_adaptive_reorder_threshold_ = use_adaptive_reorder_threshold_;
    }

    public void setUse_min_rtt_expire(int use_min_rtt_expire) {
      this.use_min_rtt_expire = use_min_rtt_expire;
    }

    /**
     * The value is boxed for the proxy check. If a patch handles it, init_cwnd_ is left untouched.
     */
    public void setInit_cwnd_(long init_cwnd_) {
      Object[] args = {new Long(init_cwnd_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8487794)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8487794);
        return;
      }
      this.init_cwnd_ = init_cwnd_;
    }

    public void setAck_thresh_(long ack_thresh_) {
      Object[] args = {new Long(ack_thresh_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11087073)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11087073);
        return;
      }
      this.ack_thresh_ = ack_thresh_;
    }

    public void setMax_udp_payload_size_(long max_udp_payload_size_) {
      Object[] args = {new Long(max_udp_payload_size_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4611433)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4611433);
        return;
      }
      this.max_udp_payload_size_ = max_udp_payload_size_;
    }

    /**
     * This is a plain assignment, so any int is accepted.
     */
    public void setUse_app_limit_(int use_app_limit_) {
      this.use_app_limit_ = use_app_limit_;
    }

    public void setInitial_rtt_(long initial_rtt_) {
      Object[] args = {new Long(initial_rtt_)};
      if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15120916)) {
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15120916);
        return;
      }
      this.initial_rtt_ = initial_rtt_;
    }

    public void setUse_dynamic_switch_cc_algo_(int use_dynamic_switch_cc_algo_) {
      this.use_dynamic_switch_cc_algo_ = use_dynamic_switch_cc_algo_;
    }
  }

  /**
   * The getters return the live sub-config objects, not copies. Changes made through them alter
   * this MQuicConfig. None of the getters consults the patch proxy.
   */
  public ClientCustomConfig getClientCustomConfig() {
    return clientCustomConfig;
  }

  public TransportConfig getTransportConfig() {
    return transportConfig;
  }

  public CongestionConfig getCongestionConfig() {
    return congestionConfig;
  }

}
