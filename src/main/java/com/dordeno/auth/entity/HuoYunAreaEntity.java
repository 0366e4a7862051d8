package com.dordeno.auth.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A freight carrier's service choice (FreightCarrier/authCarrier): the agent areas the carrier may
 * choose from, each grouping its cities by pinyin prefix, and the partner, agent area and agent
 * chosen before (each null until chosen).
 */
public class HuoYunAreaEntity implements Serializable {

    private List<AreaEntity.AreaList> agent_areas;
    private Partner partner;
    private AgentArea agent_area;
    private Agent agent;

    public List<AreaEntity.AreaList> getAgent_areas() {
        return agent_areas;
    }

    public Partner getPartner() {
        return partner;
    }

    public AgentArea getAgent_area() {
        return agent_area;
    }

    public Agent getAgent() {
        return agent;
    }

    public static class Partner implements Serializable {
        private int partner_id;
        private String partner_name;

        public int getPartner_id() {
            return partner_id;
        }

        public String getPartner_name() {
            return partner_name;
        }
    }

    public static class AgentArea implements Serializable {
        private int area_id;
        private String title;

        public int getArea_id() {
            return area_id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Agent implements Serializable {
        private int agent_id;
        private String name;

        public int getAgent_id() {
            return agent_id;
        }

        public String getName() {
            return name;
        }
    }
}
